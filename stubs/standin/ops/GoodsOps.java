// Server stand-in (see standin.StandInServer): the operations for goods (shipping requests, delivery orders),
// computed from the records. Tables:
//  goods_proposers   FzSellerCode (who fills the request), QdSellerCode (the seller it is filed for);
//  goods_send_types  Value, Text;                goods_dropdowns  Name, Value (one row per choice);
//  goods_addresses   SellerCode, ShouMan, ShouTel, ShouAddress, DqMan, DqTel, DqAddress (regional ticket receiver);
//  goods_markets     SellerCode, ProvinceID, MarketID, MarketName;
//  goods_customers   SellerCode, BcompanyID, BcompanyName, Warehouse, QualifyDate (qualification valid until);
//  goods_balances    SellerCode, BcompanyID, QKMoney (owed), JingMoney (paid in, unsettled), SXMoney (credit limit);
//  goods_agreements  SellerCode, BcompanyID, ItemID, SendTypes (comma-separated Values), XiShu (deposit ratio),
//                    StandardRebatePrice, StandardRebatePriceTotal, AwardQty, BuHuoQty (boxes), ZiXinQty, OweQty (pieces);
//  goods_prices      BcompanyID, ItemID, Price (else the product's Price);
//  goods_orders      ID, Sn, CreateTime (when filed), BusinessDate (the CreateTime sent), InsertFaHuo's other fields;
//  goods_order_details FaHuoID, ItemId, PackUnit, Price, Qty (boxes), FHsub, DingJinXiShu, StandardRebatePrice, StandardRebateMoney, StandardRebatePriceTotal.
package standin.ops;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class GoodsOps {
	/** Send type Values of award, credit and rest-supply shipments (see goods_send_types). */
	static final String AWARD = "1", CREDIT = "2", REST = "3";

	public static void register(final StandInServer s) {
		// ProductService.loadProduct (at sign-in): all products; PackageUnit is the boxes in one piece.
		s.register("GetProductList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> r : s.table("products")) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("Itemid", str(r, "ItemID"));
					m.put("Itemname", str(r, "ItemName"));
					m.put("Itemguige", str(r, "ItemSpec"));
					m.put("PackageUnit", String.valueOf(boxes(r)));
					m.put("Item", str(r, "ItemProject"));
					out.add(m);
				}
				return jsonList(out);
			}
		});

		// UserService.getAgentCustomer: the sellers this seller may file shipping requests for.
		s.register("GetFHSellerList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> r : rows(s, "goods_proposers", "FzSellerCode", p.get("SellerCode"))) {
					Map<String, Object> m = pick(r, "FzSellerCode", "QdSellerCode");
					m.put("QdSellerName", str(s.find("users", "SellerCode", str(r, "QdSellerCode")), "user_name"));
					out.add(m);
				}
				return jsonList(out);
			}
		});

		s.register("GetSendTypeList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> r : s.table("goods_send_types")) {
					out.add(pick(r, "Text", "Value"));
				}
				return jsonList(out);
			}
		});

		// "receiver|phone|address|regional receiver|phone|address" of the seller; "|||||" when none is kept.
		s.register("GetBcompanyShouAddress", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Map<String, Object> a = s.find("goods_addresses", "SellerCode", p.get("SellerCode"));
				return str(a, "ShouMan") + "|" + str(a, "ShouTel") + "|" + str(a, "ShouAddress") + "|" + str(a, "DqMan")
						+ "|" + str(a, "DqTel") + "|" + str(a, "DqAddress");
			}
		});

		// The provinces of the seller's markets, when the filler may file for the seller.
		s.register("GetProvinceList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				String seller = p.get("SellerCode");
				Set<String> ids = new LinkedHashSet<String>();
				for (Map<String, Object> r : rows(s, "goods_proposers", "FzSellerCode", p.get("FzSellerCode"))) {
					if (str(r, "QdSellerCode").equals(seller)) {
						for (Map<String, Object> m : rows(s, "goods_markets", "SellerCode", seller)) {
							ids.add(str(m, "ProvinceID"));
						}
					}
				}
				List<Object> out = new ArrayList<Object>();
				for (String id : ids) {
					out.add(area(id, str(s.find("provinces", "ProvinceID", id), "ProvinceName")));
				}
				return jsonList(out);
			}
		});

		s.register("GetMarketList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> m : rows(s, "goods_markets", "SellerCode", p.get("SellerCode"))) {
					if (str(m, "ProvinceID").equals(p.get("ProvinceId"))) {
						out.add(area(str(m, "MarketID"), str(m, "MarketName")));
					}
				}
				return jsonList(out);
			}
		});

		s.register("GetBcompanyList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> c : rows(s, "goods_customers", "SellerCode", p.get("SellerCode"))) {
					out.add(pick(c, "BcompanyID", "BcompanyName", "Warehouse"));
				}
				return jsonList(out);
			}
		});

		// GoodsService.getWzMessage: "false" while the customer's qualification is valid, "true" once it has
		// run out (or for an unknown customer).
		s.register("IsOnSignatureDate", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Map<String, Object> c = s.find("goods_customers", "BcompanyID", p.get("BcompanyID"));
				return String.valueOf(c == null || str(c, "QualifyDate").compareTo(today("yyyy-MM-dd")) < 0);
			}
		});

		// The three balances of a seller with a customer: owed (seeded debt plus the orders since), paid in, limit.
		s.register("GetFaHuoQKMoneyList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				double owed = num(balance(s, p), "QKMoney");
				for (Map<String, Object> o : s.table("goods_orders")) {
					if (str(o, "Creator").equals(p.get("SellerCode")) && str(o, "BcompanyID").equals(p.get("BcompanyID"))) {
						owed += num(o, "FHMoney");
					}
				}
				return money(owed);
			}
		});
		s.register("GetJingMoneyList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return money(num(balance(s, p), "JingMoney"));
			}
		});
		s.register("GetFHSXMoneyList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return money(num(balance(s, p), "SXMoney"));
			}
		});

		// The quantities of a product in the agreements of the seller's channel (himself and those he files
		// for): award and rest-supply boxes left after the orders of that send type, the credit pieces of the
		// year, and the pieces shipped on credit not yet paid.
		s.register("GetRemAwardQty", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return String.valueOf(agreed(s, p, "AwardQty") - shipped(s, p, AWARD, false));
			}
		});
		s.register("GetRemBuHuoQty", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return String.valueOf(agreed(s, p, "BuHuoQty") - shipped(s, p, REST, false));
			}
		});
		s.register("GetZiXinQty", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return String.valueOf(agreed(s, p, "ZiXinQty"));
			}
		});
		s.register("GetOweQty", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return String.valueOf(agreed(s, p, "OweQty") + shipped(s, p, CREDIT, true));
			}
		});

		// The deposit ratio of the agreement for this send type; 0 when the agreement does not cover it.
		s.register("GetAgentXiShu", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Map<String, Object> a = agreement(s, p.get("SellerCode"), p.get("BcompanyID"), p.get("ItemId"));
				boolean covered = a != null && ("," + str(a, "SendTypes") + ",").contains("," + p.get("SendTypeId") + ",");
				return covered ? str(a, "XiShu") : "0";
			}
		});

		// REST (ApiService.getSendType): the rebate standards of the agreement; empty when there is none.
		s.register("GetSendType", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Map<String, Object> a = agreement(s, p.get("SellerCode"), p.get("ClientID"), p.get("ItemId"));
				if (a == null) {
					return "";
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("StandardRebatePrice", num(a, "StandardRebatePrice"));
				m.put("StandardRebatePriceTotal", num(a, "StandardRebatePriceTotal"));
				return json(m);
			}
		});

		s.register("GetPrice", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				for (Map<String, Object> r : rows(s, "goods_prices", "BcompanyID", p.get("BcompanyID"))) {
					if (str(r, "ItemID").equals(p.get("ItemId"))) {
						return str(r, "Price");
					}
				}
				return str(s.find("products", "ItemID", p.get("ItemId")), "Price");
			}
		});

		// REST: the provincial managers to choose from (users whose duty is a manager's).
		s.register("GetSqManager", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> u : s.table("users")) {
					if (str(u, "EmpDuty").endsWith("经理")) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("SellerCode", str(u, "SellerCode"));
						m.put("SellerName", str(u, "user_name"));
						out.add(m);
					}
				}
				return jsonList(out);
			}
		});

		// REST: the choices of a named drop-down list, separated by ";".
		s.register("GetDropwnList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				StringBuilder sb = new StringBuilder();
				for (Map<String, Object> r : rows(s, "goods_dropdowns", "Name", p.get("strName"))) {
					sb.append(sb.length() > 0 ? ";" : "").append(str(r, "Value"));
				}
				return sb.toString();
			}
		});

		// Stores the request with its lines and queues it for the goods auditor; "true" when stored.
		s.register("InsertFaHuo", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Map<String, Object>> lines = new Gson().fromJson(p.get("Details"),
						new TypeToken<List<Map<String, Object>>>() { }.getType());
				Map<String, Object> company = s.find("goods_customers", "BcompanyID", p.get("BcompanyID"));
				if (lines == null || lines.isEmpty() || company == null || s.find("users", "SellerCode", p.get("Examiner")) == null) {
					return "false";
				}
				String id = "FH" + System.nanoTime();
				int n = 1;
				String day = today("yyyyMMdd");
				for (Map<String, Object> o : s.table("goods_orders")) {
					n += str(o, "Sn").startsWith("FH" + day) ? 1 : 0;
				}
				Map<String, Object> o = new LinkedHashMap<String, Object>(p);
				o.remove("Details");
				o.put("ID", id);
				o.put("Sn", String.format("FH%s%03d", day, n));
				o.put("BcompanyName", str(company, "BcompanyName"));
				o.put("BusinessDate", p.get("CreateTime"));
				o.put("CreateTime", today("yyyy-MM-dd HH:mm:ss"));
				o.put("LogisticsID", "");
				double total = 0;
				for (Map<String, Object> l : lines) {
					Map<String, Object> d = new LinkedHashMap<String, Object>();
					d.put("FaHuoID", id);
					for (Map.Entry<String, Object> e : l.entrySet()) {
						d.put(e.getKey(), e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())
								? String.valueOf(((Double) e.getValue()).longValue()) : String.valueOf(e.getValue()));
					}
					total += num(d, "FHsub");
					s.table("goods_order_details").add(d);
				}
				o.put("FHMoney", money(total));
				s.table("goods_orders").add(o);
				Map<String, Object> w = new LinkedHashMap<String, Object>();
				w.put("WorkID", "W" + id);
				w.put("Title", str(s.find("users", "SellerCode", p.get("Creator")), "user_name") + "的发货申请");
				w.put("ModuleGuid", "DLS-DDGL");
				w.put("ModuleKeyId", id);
				w.put("Solver", p.get("Examiner"));
				w.put("CreateTime", o.get("CreateTime"));
				w.put("State", "0");
				s.table("workitems").add(w);
				return "true";
			}
		});

		// The orders of the seller's team (filed or filled in), by creation date (inclusive) and the filters.
		s.register("GetFaHuoList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Set<String> team = s.team(p.get("SellerCode"));
				String items = p.get("ItemID") == null ? "" : p.get("ItemID");
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> o : s.table("goods_orders")) {
					String day = str(o, "CreateTime").length() >= 10 ? str(o, "CreateTime").substring(0, 10) : "";
					String seller = str(s.find("users", "SellerCode", str(o, "Creator")), "user_name");
					if ((team.contains(str(o, "Creator")) || team.contains(str(o, "FzSellerCode")))
							&& day.compareTo(p.get("StartTime")) >= 0 && day.compareTo(p.get("EndTime")) <= 0
							&& str(o, "Sn").contains(text(p, "Sn")) && seller.contains(text(p, "SellerName"))
							&& str(o, "BcompanyName").contains(text(p, "BcompanyName")) && hasItem(s, o, items)) {
						Map<String, Object> m = pick(o, "ID", "Sn");
						m.put("SellerName", seller);
						// The list's 审核人 column: the goods auditor.
						m.put("FzSellerName", str(s.find("users", "SellerCode", str(o, "Examiner")), "user_name"));
						m.put("BcompanyName", str(o, "BcompanyName"));
						m.put("FHMoney", str(o, "FHMoney"));
						m.put("LogisticsID", str(o, "LogisticsID"));
						out.add(m);
					}
				}
				return jsonList(out);
			}
		});

		s.register("GetFaHuoDetailList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> d : rows(s, "goods_order_details", "FaHuoID", p.get("FaHuoID"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("Itemname", str(s.find("products", "ItemID", str(d, "ItemId")), "ItemName"));
					m.putAll(pick(d, "Qty", "Price", "FHsub"));
					out.add(m);
				}
				return jsonList(out);
			}
		});
	}

	/** The rows of a table whose key has the value. */
	static List<Map<String, Object>> rows(StandInServer s, String table, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.table(table)) {
			if (str(r, key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	static Map<String, Object> area(String id, String name) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("AreaID", id);
		m.put("AreaName", name);
		return m;
	}

	/** The boxes in one piece of a product: the number in its PackUnit, e.g. 件(200盒). */
	static int boxes(Map<String, Object> product) {
		String n = str(product, "PackUnit").replaceAll("\\D", "");
		return n.isEmpty() ? 1 : Integer.parseInt(n);
	}

	static Map<String, Object> balance(StandInServer s, Map<String, String> p) {
		for (Map<String, Object> b : rows(s, "goods_balances", "SellerCode", p.get("SellerCode"))) {
			if (str(b, "BcompanyID").equals(p.get("BcompanyID"))) {
				return b;
			}
		}
		return null;
	}

	static Map<String, Object> agreement(StandInServer s, String seller, String company, String item) {
		for (Map<String, Object> a : rows(s, "goods_agreements", "SellerCode", seller)) {
			if (str(a, "BcompanyID").equals(company) && str(a, "ItemID").equals(item)) {
				return a;
			}
		}
		return null;
	}

	/** The seller and the sellers he files for. */
	static Set<String> channel(StandInServer s, String seller) {
		Set<String> codes = new LinkedHashSet<String>();
		codes.add(seller);
		for (Map<String, Object> r : rows(s, "goods_proposers", "FzSellerCode", seller)) {
			codes.add(str(r, "QdSellerCode"));
		}
		return codes;
	}

	/** The sum of a quantity over the channel's agreements for the product. */
	static long agreed(StandInServer s, Map<String, String> p, String key) {
		Set<String> codes = channel(s, p.get("SellerCode"));
		long n = 0;
		for (Map<String, Object> a : rows(s, "goods_agreements", "ItemID", p.get("ItemId"))) {
			n += codes.contains(str(a, "SellerCode")) ? (long) num(a, key) : 0;
		}
		return n;
	}

	/** The boxes (or pieces) of the product in the channel's orders of a send type. */
	static long shipped(StandInServer s, Map<String, String> p, String sendType, boolean pieces) {
		Set<String> codes = channel(s, p.get("SellerCode"));
		Map<String, Object> product = s.find("products", "ItemID", p.get("ItemId"));
		long n = 0;
		for (Map<String, Object> o : s.table("goods_orders")) {
			if (str(o, "SendType").equals(sendType) && codes.contains(str(o, "Creator"))) {
				for (Map<String, Object> d : rows(s, "goods_order_details", "FaHuoID", str(o, "ID"))) {
					n += str(d, "ItemId").equals(p.get("ItemId")) ? (long) num(d, "Qty") : 0;
				}
			}
		}
		return pieces ? n / boxes(product) : n;
	}

	/** Whether the order has a line of one of the quoted product ids ('P001','P002'); "" or '' means any. */
	static boolean hasItem(StandInServer s, Map<String, Object> o, String items) {
		if (items.replace("'", "").isEmpty()) {
			return true;
		}
		for (Map<String, Object> d : rows(s, "goods_order_details", "FaHuoID", str(o, "ID"))) {
			if (items.contains("'" + str(d, "ItemId") + "'")) {
				return true;
			}
		}
		return false;
	}

	static String text(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key).trim();
	}

	static double num(Map<String, Object> row, String key) {
		String v = str(row, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
