// Server stand-in (see standin.StandInServer): the operations for key terminals and my office (wages, payments, sales,
// materiel, appraisals), computed from the records. Key terminals are the terminals with IfPointCustomer "1", kept by
// their FZSellerCode. Tables (besides users, provinces, products, terminals, agents of the shared data):
//  office_terminal_sales  TerminalID, SellerCode, YearMonth (yyyy-MM), ItemID, Qty, Money;
//  office_wages           SellerCode, TheMonth (yyyy-MM) and the items of the slip (EARN: pay, DEDUCT: deductions, KouKuai1);
//  office_payments        NumDotes, SellerCode, ArrivalDate (yyyy-MM-dd), origin_cap;
//  office_shipments       Creator (agent ID or seller code who placed it), SellerCode, FHDate (yyyy-MM-dd), ItemID, Qty, FHsub;
//  office_gifts           SellerCode, Type (1 资料类, 2 日常拜访类礼品, 3 市场活动类礼品), GiftDate, Name, Qty, Price, LogisticsID;
//  office_appraisals      SellerCode, YearMonth, PointsProject, PointsScore, PointsTime, PointsSeller (seller code).
// A seller's figures cover his team (StandInServer.team) where a manager looks at them.
package standin.ops;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class OfficeOps {
	static final String[] EARN = { "JiBenGongZi", "GongLingJinTie", "GangWeiJiXiao", "GuanliJiXiao", "GeLeiJinTie", "BuZhu", "TiChen",
			"BuFa" };
	static final String[] DEDUCT = { "GongJiJIn", "YangLaoBaoXian", "YiLiaoBaoXian", "ShiYeBaoXian", "GeTiaoShui", "KouKuai2" };

	public static void register(final StandInServer s) {
		// KeyTerminalActivity: the provinces of the key terminals of the seller's team.
		s.register("GetProvinceNameBySellerCode", p -> {
			Set<String> team = s.team(p.get("SellerCode"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> pr : s.table("provinces")) {
				for (Map<String, Object> t : keyTerminals(s)) {
					if (team.contains(str(t, "FZSellerCode")) && str(t, "ProvinceID").equals(str(pr, "ProvinceID"))) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("ProvinceId", str(pr, "ProvinceID"));
						m.put("ProvinceName", str(pr, "ProvinceName"));
						out.add(m);
						break;
					}
				}
			}
			return jsonList(out);
		});

		// The sellers of the team who keep key terminals in the province.
		s.register("GetSellerByBscName", p -> {
			List<Object> out = new ArrayList<Object>();
			for (String code : s.team(p.get("SellerCode"))) {
				for (Map<String, Object> t : keyTerminals(s)) {
					if (str(t, "FZSellerCode").equals(code) && str(t, "ProvinceID").equals(p.get("ProvinceId"))) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("SellerCode", code);
						m.put("SellerName", name(s, code));
						out.add(m);
						break;
					}
				}
			}
			return jsonList(out);
		});

		// KeyCustomerActivity: the seller's key terminals.
		s.register("GetZdTerminalInfoBySellerCode", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : keyTerminals(s)) {
				if (str(t, "FZSellerCode").equals(p.get("SellerCode"))) {
					Map<String, Object> m = pick(t, "TerminalID", "TerminalName");
					m.put("SellerCode", str(t, "FZSellerCode"));
					out.add(m);
				}
			}
			return jsonList(out);
		});

		// TerminalSalesActivity: the terminal's sales by the seller from month to month (yyyy-MM), per product.
		s.register("GetTerminalMonthFill", p -> {
			Map<String, Map<String, Object>> byItem = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> r : s.table("office_terminal_sales")) {
				if (str(r, "TerminalID").equals(p.get("BcompanyID")) && str(r, "SellerCode").equals(p.get("SellerCode"))
						&& within(str(r, "YearMonth"), p.get("StartTime"), p.get("EndTime"))) {
					Map<String, Object> product = s.find("products", "ItemID", str(r, "ItemID"));
					Map<String, Object> m = byItem.computeIfAbsent(str(r, "ItemID"), k -> new LinkedHashMap<String, Object>());
					m.put("Item", str(product, "ItemName"));
					m.put("Itemguige", str(product, "ItemSpec"));
					m.put("ThisMonthSaleQty", add(m.get("ThisMonthSaleQty"), str(r, "Qty")));
					m.put("ThisMonthSaleMoney", add(m.get("ThisMonthSaleMoney"), str(r, "Money")));
				}
			}
			return jsonList(new ArrayList<Object>(byItem.values()));
		});

		// WageQueryActivity: the seller's slip of the month (yyyy-MM), with its totals.
		s.register("GetEmployeeSalary", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> w : s.table("office_wages")) {
				if (str(w, "SellerCode").equals(p.get("SellerCode")) && str(w, "TheMonth").equals(p.get("Month"))) {
					Map<String, Object> m = pick(w, "TheMonth");
					m.put("SellerName", name(s, p.get("SellerCode")));
					BigDecimal earn = BigDecimal.ZERO, deduct = BigDecimal.ZERO;
					for (String k : EARN) {
						m.put(k, str(w, k));
						earn = earn.add(new BigDecimal(str(w, k)));
					}
					m.put("YingFaTotal1", money(earn));
					m.put("KouKuai1", str(w, "KouKuai1"));
					earn = earn.subtract(new BigDecimal(str(w, "KouKuai1")));
					m.put("YingFaTotal2", money(earn));
					for (String k : DEDUCT) {
						m.put(k, str(w, k));
						deduct = deduct.add(new BigDecimal(str(w, k)));
					}
					m.put("KouKuaiTotal2", money(deduct));
					m.put("ShiFaGongZi", money(earn.subtract(deduct)));
					out.add(m);
				}
			}
			return jsonList(out);
		});

		// MyPaymentActivity: Type 1 the seller's own sum (over his team); Type 2 his direct subordinates with theirs.
		s.register("GetJinZhangList", p -> {
			String code = p.get("SellerCode");
			List<Object> out = new ArrayList<Object>();
			if ("1".equals(p.get("Type"))) {
				if (s.find("users", "SellerCode", code) != null) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("SellerName", name(s, code));
					m.put("tMoney", paid(s, code, p));
					out.add(m);
				}
			} else {
				for (Map<String, Object> u : s.table("users")) {
					if (str(u, "Manager_Id").equals(code)) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("SellerCode", str(u, "SellerCode"));
						m.put("SellerName", str(u, "user_name"));
						m.put("EmpDuty", str(u, "EmpDuty"));
						m.put("tMoney", paid(s, str(u, "SellerCode"), p));
						out.add(m);
					}
				}
			}
			return jsonList(out);
		});

		// PaymentDateilActivity: the payments of the seller's team between the days, by arrival.
		s.register("GetJinZhangDelisList", p -> {
			List<Map<String, Object>> found = payments(s, p.get("SellerCode"), p);
			found.sort((a, b) -> str(a, "ArrivalDate").compareTo(str(b, "ArrivalDate")));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : found) {
				Map<String, Object> m = pick(r, "NumDotes", "ArrivalDate", "origin_cap");
				m.put("SellerName", name(s, str(r, "SellerCode")));
				out.add(m);
			}
			return jsonList(out);
		});

		// Sales volumes (shipments of the chosen products between the days): per seller of the team, per creator
		// (agent or regional manager) of the team's shipments, and per product of one creator.
		s.register("GetFHXLListBySellerCode", p -> jsonList(volumes(s, p, "SellerCode", null)));
		s.register("GetFHXLListByXjSellerCode", p -> jsonList(volumes(s, p, "Creator", null)));
		s.register("GetFHXLList", p -> jsonList(volumes(s, p, "ItemID", p.get("AgentCode"))));

		// MyMaterielQueryActivity: the seller's gifts of a type between the days, and their total.
		s.register("GetGiftDetail", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : gifts(s, p)) {
				Map<String, Object> m = pick(g, "Name", "Qty", "Price");
				m.put("Money", money(new BigDecimal(str(g, "Qty")).multiply(new BigDecimal(str(g, "Price")))));
				m.put("LogisticsID", str(g, "LogisticsID"));
				out.add(m);
			}
			return jsonList(out);
		});
		s.register("TotalMoneyByGift", p -> {
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> g : gifts(s, p)) {
				total = total.add(new BigDecimal(str(g, "Qty")).multiply(new BigDecimal(str(g, "Price"))));
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Column1", money(total));
			return json(Arrays.asList(m));
		});

		// MyAppreiseActivity: the person's appraisals from month to month (yyyy-MM).
		s.register("GetAssessmentAppList", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : s.table("office_appraisals")) {
				if (str(a, "SellerCode").equals(p.get("SellerCode")) && within(str(a, "YearMonth"), p.get("StartTime"), p.get("EndTime"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("SellerName", name(s, str(a, "SellerCode")));
					m.putAll(pick(a, "YearMonth", "PointsProject", "PointsScore", "PointsTime"));
					m.put("PointsSellerName", name(s, str(a, "PointsSeller")));
					out.add(m);
				}
			}
			return jsonList(out);
		});
	}

	static List<Map<String, Object>> keyTerminals(StandInServer s) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : s.table("terminals")) {
			if ("1".equals(str(t, "IfPointCustomer"))) {
				out.add(t);
			}
		}
		return out;
	}

	static String name(StandInServer s, String sellerCode) {
		return str(s.find("users", "SellerCode", sellerCode), "user_name");
	}

	static boolean within(String v, String from, String to) {
		return from != null && to != null && v.compareTo(from) >= 0 && v.compareTo(to) <= 0;
	}

	static String money(BigDecimal v) {
		return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
	}

	static String add(Object sum, String v) {
		return money((sum == null ? BigDecimal.ZERO : new BigDecimal(sum.toString())).add(new BigDecimal(v)));
	}

	static List<Map<String, Object>> payments(StandInServer s, String sellerCode, Map<String, String> p) {
		Set<String> team = s.team(sellerCode);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.table("office_payments")) {
			if (team.contains(str(r, "SellerCode")) && within(str(r, "ArrivalDate"), p.get("StartTime"), p.get("EndTime"))) {
				out.add(r);
			}
		}
		return out;
	}

	static String paid(StandInServer s, String sellerCode, Map<String, String> p) {
		String sum = "0";
		for (Map<String, Object> r : payments(s, sellerCode, p)) {
			sum = add(sum, str(r, "origin_cap"));
		}
		return sum;
	}

	/**
	 * The shipments of the team of SellerCode with a product of ItemID ("'P001','P002'") from StartTime to EndTime (and of
	 * the creator, when given), summed per value of the key, in the reply's keys.
	 */
	static List<Object> volumes(StandInServer s, Map<String, String> p, String key, String creator) {
		Set<String> team = s.team(p.get("SellerCode"));
		List<String> items = Arrays.asList(String.valueOf(p.get("ItemID")).replace("'", "").split(","));
		Map<String, Map<String, Object>> by = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> r : s.table("office_shipments")) {
			if (!team.contains(str(r, "SellerCode")) || !items.contains(str(r, "ItemID"))
					|| !within(str(r, "FHDate"), p.get("StartTime"), p.get("EndTime")) || creator != null && !creator.equals(str(r, "Creator"))) {
				continue;
			}
			String k = str(r, key);
			Map<String, Object> m = by.get(k);
			if (m == null) {
				by.put(k, m = new LinkedHashMap<String, Object>());
				if (key.equals("SellerCode")) {
					Map<String, Object> u = s.find("users", "SellerCode", k);
					m.put("SellerCode", k);
					m.put("SellerName", str(u, "user_name"));
					m.put("EmpDuty", str(u, "EmpDuty"));
				} else if (key.equals("Creator")) {
					Map<String, Object> agent = s.find("agents", "AgentID", k);
					m.put("Creator", k);
					m.put("CreatorName", agent != null ? str(agent, "AgentName") : name(s, k));
				} else {
					m.put("Itemname", str(s.find("products", "ItemID", k), "ItemName"));
				}
			}
			m.put("Qty", add(m.get("Qty"), str(r, "Qty")));
			m.put("FHsub", add(m.get("FHsub"), str(r, "FHsub")));
		}
		return new ArrayList<Object>(by.values());
	}

	static List<Map<String, Object>> gifts(StandInServer s, Map<String, String> p) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.table("office_gifts")) {
			if (str(g, "SellerCode").equals(p.get("SellerCode")) && str(g, "Type").equals(p.get("Type"))
					&& within(str(g, "GiftDate"), p.get("StartTime"), p.get("EndTime"))) {
				out.add(g);
			}
		}
		return out;
	}
}
