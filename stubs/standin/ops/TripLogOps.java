// Server stand-in (see standin.StandInServer): the operations for trips and daily logs (reports, queries, visits, terminal sales),
// computed from the records. Tables: triplog_trips, triplog_logs (the log reports; a log on a terminal customer is a visit),
// triplog_terminals (self-run terminals of a seller, type 规模医院 or 区县基层), triplog_goods (goods of a terminal, names from
// products), triplog_sales (monthly sales of a terminal's goods), triplog_contacts (a terminal's contact persons), triplog_stock.
package standin.ops;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class TripLogOps {

	public static void register(final StandInServer s) {
		// TripReportService.sendTripReport: stores the trip of a known seller; "true" or "false".
		s.register("InsertTrip", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				if (s.find("users", "SellerCode", p.get("SellerCode")) == null) {
					return "false";
				}
				s.table("triplog_trips").add(row(p, "SellerCode", "CreateTime", "Address", "TripType", "Lon", "Lat", "Photo",
						"Voice", "Remarks"));
				return "true";
			}
		});

		// TripReportService.GetTripReport: the seller's trips between two days.
		s.register("GetTripList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> t : between(s, "triplog_trips", p.get("SellerCode"), p.get("StartTime"), p.get("EndTime"))) {
					out.add(pick(t, "SellerCode", "CreateTime", "Address", "TripType", "Lon", "Lat", "Remarks"));
				}
				return jsonList(out);
			}
		});

		// LogReportService.sendLogReport: stores the log with its number (day and count of the seller's logs that day).
		s.register("InsertLogFill", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				if (s.find("users", "SellerCode", p.get("SellerCode")) == null) {
					return "false";
				}
				Map<String, Object> log = row(p, "SellerCode", "WorkType", "CustomerType", "CustomerID", "CustomerName", "Purpose",
						"Effect", "GuestName", "GuestTypeName", "ActualMoney", "GuestRemarks", "Lon", "Lat", "Address", "strName",
						"Item");
				Date now = new Date();
				String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
				int n = between(s, "triplog_logs", p.get("SellerCode"), day, day).size() + 1;
				log.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
				log.put("LogFillSn", day.replace("-", "") + (n < 10 ? "-0" : "-") + n);
				s.table("triplog_logs").add(log);
				return "true";
			}
		});

		// LogReportService.getLogReport: the seller's logs between two days.
		s.register("GetLogFillList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> l : between(s, "triplog_logs", p.get("SellerCode"), p.get("StartTime"), p.get("EndTime"))) {
					Map<String, Object> r = pick(l, "LogFillSn", "WorkType", "Purpose", "Effect", "GuestName", "GuestTypeName",
							"ActualMoney", "CustomerName");
					r.put("SellerName", str(s.find("users", "SellerCode", str(l, "SellerCode")), "user_name"));
					out.add(r);
				}
				return jsonList(out);
			}
		});

		// TerminalCustomerService.getTerminalBySellerCode: the seller's self-run terminals.
		s.register("GetTerminalListBySellerCode", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> t : s.table("triplog_terminals")) {
					if (str(t, "SellerCode").equals(p.get("SellerCode"))) {
						out.add(pick(t, "TerminalID", "TerminalName", "TerminalType"));
					}
				}
				return jsonList(out);
			}
		});

		// TerminalCustomerService.getGoodsBySellerCode_Hid: the goods of one of the seller's terminals.
		s.register("GetTerminalItemListBySellerCode", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				if (terminal(s, p.get("SellerCode"), p.get("TerminalID")) != null) {
					for (Map<String, Object> g : s.table("triplog_goods")) {
						if (str(g, "TerminalID").equals(p.get("TerminalID"))) {
							Map<String, Object> item = s.find("products", "ItemID", str(g, "Itemid"));
							Map<String, Object> r = pick(g, "Itemid");
							r.put("Itemname", str(item, "ItemName") + "(" + str(item, "ItemSpec") + ")");
							out.add(r);
						}
					}
				}
				return jsonList(out);
			}
		});

		// TerminalCustomerService.submitStockReport: one stock row per terminal and goods of the month.
		s.register("InsertScaleHospInventFill", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Map<String, Object>> rows = new Gson().fromJson(p.get("ScaleDetailJson"),
						new TypeToken<List<Map<String, Object>>>() { }.getType());
				if (s.find("users", "SellerCode", p.get("SellerCode")) == null || rows == null || rows.isEmpty()) {
					return "false";
				}
				for (Map<String, Object> r : rows) {
					Map<String, Object> stock = row(p, "SellerCode", "SellerName", "FillMonth", "FillDate");
					stock.putAll(pick(r, "HospId", "HospName", "Itemid", "Itemname", "InvQty"));
					s.table("triplog_stock").add(stock);
				}
				return "true";
			}
		});

		// TerminalCustomerService.queryMyTerminalInfo: monthly sales of a goods at one of the seller's terminals of the type.
		s.register("Get_SelfSupportTerminalSaleList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				Map<String, Object> t = terminal(s, p.get("SellerCode"), p.get("HospId"));
				if (t != null && str(t, "TerminalType").equals(p.get("HospType"))) {
					for (Map<String, Object> m : s.table("triplog_sales")) {
						String month = str(m, "YearMonth");
						if (str(m, "HospId").equals(p.get("HospId")) && str(m, "Itemid").equals(p.get("Itemid"))
								&& month.compareTo(p.get("StartYearMonth")) >= 0 && month.compareTo(p.get("EndYearMonth")) <= 0) {
							out.add(pick(m, "YearMonth", "Out_Qty"));
						}
					}
				}
				return jsonList(out);
			}
		});

		// TerminalCustomerService.queryMyTerminalVisitInfo: the seller's visits (logs on the terminal) between two days in
		// Json1, the terminal's contacts in Json2; both null when there was no visit.
		s.register("GetTerminalVisitHistoryRecord", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Map<String, Object> seller = s.find("users", "SellerCode", p.get("SellerCode"));
				List<Object> visits = new ArrayList<Object>();
				for (Map<String, Object> l : between(s, "triplog_logs", p.get("SellerCode"), p.get("startTime"), p.get("endTime"))) {
					if (str(l, "CustomerType").equals("1") && str(l, "CustomerID").equals(p.get("TerminalID"))) {
						Map<String, Object> v = pick(l, "CreateTime", "Purpose", "Effect");
						v.put("TerminalName", str(l, "CustomerName"));
						v.put("SellerName", str(seller, "user_name"));
						v.put("DepName", str(seller, "Dept_Name"));
						visits.add(v);
					}
				}
				List<Object> contacts = new ArrayList<Object>();
				for (Map<String, Object> c : s.table("triplog_contacts")) {
					if (str(c, "TerminalID").equals(p.get("TerminalID"))) {
						contacts.add(pick(c, "Name", "Tel", "DeptType", "CustomerRelation"));
					}
				}
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("Json1", visits.isEmpty() ? null : json(visits));
				out.put("Json2", visits.isEmpty() ? null : json(contacts));
				return json(out);
			}
		});
	}

	/** A new row holding the given request parameters. */
	private static Map<String, Object> row(Map<String, String> p, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			r.put(k, p.get(k) == null ? "" : p.get(k));
		}
		return r;
	}

	/** The seller's rows of the table whose CreateTime falls on the days from start to end (yyyy-MM-dd), in time order. */
	private static List<Map<String, Object>> between(StandInServer s, String table, String seller, String start, String end) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.table(table)) {
			String day = str(r, "CreateTime").length() < 10 ? "" : str(r, "CreateTime").substring(0, 10);
			if (str(r, "SellerCode").equals(seller) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
				rows.add(r);
			}
		}
		rows.sort((a, b) -> str(a, "CreateTime").compareTo(str(b, "CreateTime")));
		return rows;
	}

	/** The seller's self-run terminal with the id, or null. */
	private static Map<String, Object> terminal(StandInServer s, String seller, String id) {
		for (Map<String, Object> t : s.table("triplog_terminals")) {
			if (str(t, "SellerCode").equals(seller) && str(t, "TerminalID").equals(id)) {
				return t;
			}
		}
		return null;
	}
}
