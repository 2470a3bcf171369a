// Server stand-in (see standin.StandInServer): the operations for costs (applications, progress, my cost, region costs),
// computed from the records.
// "cost_keqing" (SCFY_KQZD, 客情招待费): Id, OrderNo, SellerCode (applicant), AuditMan (first auditor), GuestType,
// GuestDate, ProvinceId, CityId, Address, GuestExplain, ExpectMoney, remark, Contacts (list of Value1 type, Value2 name,
// Value3 tel, Value4 job, Value5 money), CreateTime, State ("0" under audit, "1" approved, "2" rejected).
// "cost_other" (SCFY_QTLS, 其他临时费): Id, OrderNo, SellerCode, AuditMan, Applyissues, AdvanceDate, AdvanceMoney, remark,
// CreateTime, State. A filed application waits as a work item (ModuleKeyId = Id) for its auditor; its progress shows
// the auditor of its pending work item.
// "cost_verifs" (write-offs): VerificationNumber, SellerCode, VerificationDate, Type, FeeType (常规费用, 市场费用,
// 借支与冲借), DeclareMoney, RealReportMoney, AuditMan (current auditor), State.
// "cost_fees" (costs incurred): Id, SellerCode, FeeDate, FeeClass ("1" 市场类, "2" 销售类, "3" 借支类), FeeType, Money.
package standin.ops;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

import static standin.StandInServer.jsonList;
import static standin.StandInServer.str;

public class CostOps {
	static final String KEQING = "SCFY_KQZD", OTHER = "SCFY_QTLS", DISTRICT = "地区经理";
	/** Each kind of application: module, table, fee type name, money column. */
	static final String[][] APPLIES = { { KEQING, "cost_keqing", "客情招待费", "ExpectMoney" },
			{ OTHER, "cost_other", "其他临时费", "AdvanceMoney" } };
	/** GetHxFeeMarkProgress's FeeType code -> the write-off class ("1" all). */
	static final String[] VERIF_TYPES = { "", "", "市场费用", "借支与冲借", "常规费用" };
	/** Fee classes in the order the region rows list them, with their names. */
	static final String[][] CLASSES = { { "2", "销售类费用" }, { "1", "市场类费用" }, { "3", "借支类费用" } };

	public static void register(final StandInServer s) {
		// CostService.sendKeqingCost: stores the guest entertainment application, queued for the auditor.
		s.register("InsertGuestEntertainCost", p -> {
			Map<String, Object> r = apply(s, p, "KQ", "GuestType", "GuestDate", "ProvinceId", "CityId", "Address",
					"GuestExplain", "ExpectMoney", "remark");
			if (r == null) {
				return "false";
			}
			// GuestDetail: "type,name,tel,job,money" per contact, joined with ";"
			List<Object> contacts = new ArrayList<Object>();
			for (String c : String.valueOf(p.get("GuestDetail")).split(";")) {
				String[] v = c.split(",", -1);
				if (v.length == 5) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					for (int i = 0; i < 5; i++) {
						m.put("Value" + (i + 1), v[i]);
					}
					contacts.add(m);
				}
			}
			r.put("Contacts", contacts);
			return file(s, r, KEQING, "cost_keqing", "的客情费用申请");
		});

		// CostService.sendOtherCost: stores the other temporary cost application, queued for the auditor.
		s.register("InsertOtherCost", p -> {
			Map<String, Object> r = apply(s, p, "QT", "Applyissues", "AdvanceDate", "AdvanceMoney", "remark");
			return r == null ? "false" : file(s, r, OTHER, "cost_other", "的其他临时费用申请");
		});

		// CostService.GetProgressQuery: the applications of the seller and his team filed in the range, FeeType "1"
		// for every kind, else the fee type name.
		s.register("GetFeeApplyProgress", p -> {
			Set<String> team = s.team(p.get("SellerCode"));
			List<Object> out = new ArrayList<Object>();
			for (String[] a : APPLIES) {
				if (!"1".equals(p.get("FeeType")) && !a[2].equals(p.get("FeeType"))) {
					continue;
				}
				for (Map<String, Object> r : s.table(a[1])) {
					String date = str(r, "CreateTime").substring(0, 10);
					if (team.contains(str(r, "SellerCode")) && inRange(date, p)) {
						Map<String, Object> w = pendingItem(s, a[0], str(r, "Id"));
						Map<String, Object> o = new LinkedHashMap<String, Object>();
						o.put("ApplyDate", date);
						o.put("ApplySellerCode", str(r, "SellerCode"));
						o.put("SellerName", name(s, str(r, "SellerCode")));
						o.put("ApplyNumber", str(r, "OrderNo"));
						o.put("ExpectMoney", str(r, a[3]));
						o.put("FeeType", a[2]);
						o.put("AuditMan", str(w, "Solver"));
						o.put("AuditSellerName", progress(s, str(r, "State"), str(w, "Solver")));
						out.add(o);
					}
				}
			}
			return jsonList(out);
		});

		// CostService.GetProgressQueryWrite: the write-offs of the seller and his team in the range, FeeType "1" for
		// all, "2".."4" for one class.
		s.register("GetHxFeeMarkProgress", p -> {
			Set<String> team = s.team(p.get("SellerCode"));
			String type = p.get("FeeType");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.table("cost_verifs")) {
				if (team.contains(str(r, "SellerCode")) && inRange(str(r, "VerificationDate"), p) && type != null
						&& ("1".equals(type) || type.matches("[2-4]") && VERIF_TYPES[Integer.parseInt(type)].equals(str(r, "FeeType")))) {
					Map<String, Object> o = StandInServer.pick(r, "VerificationDate");
					o.put("VerificationSellerCode", str(r, "SellerCode"));
					o.put("SellerName", name(s, str(r, "SellerCode")));
					o.putAll(StandInServer.pick(r, "VerificationNumber", "DeclareMoney", "RealReportMoney", "AuditMan"));
					o.put("AuditSellerName", progress(s, str(r, "State"), str(r, "AuditMan")));
					o.putAll(StandInServer.pick(r, "Type", "FeeType"));
					out.add(o);
				}
			}
			return jsonList(out);
		});

		// CostService.getMyCost: for a district manager, the sales / market / borrowing sums of each person of his
		// region; for anyone else, his own sums and those of his direct reports (one row a person). Only people with
		// costs in the range are listed.
		s.register("GetMyFeeTotal", p -> {
			Map<String, Object> u = s.find("users", "SellerCode", p.get("SellerCode"));
			boolean district = DISTRICT.equals(str(u, "EmpDuty"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> m : s.table("users")) {
				String code = str(m, "SellerCode");
				boolean listed = district ? s.team(str(u, "SellerCode")).contains(code)
						: u != null && (m == u || str(m, "Manager_Id").equals(p.get("SellerCode")));
				Map<String, BigDecimal> sums = sums(s, code, p);
				if (!listed || sums.isEmpty()) {
					continue;
				}
				if (district) {
					for (String[] c : CLASSES) {
						Map<String, Object> o = person(m);
						o.put("FeeName", c[1]);
						o.put("fyMoney", money(sums.get(c[0])));
						out.add(o);
					}
				} else {
					Map<String, Object> o = person(m);
					o.put("XFeeMoney", money(sums.get("2")));
					o.put("SFeeMoney", money(sums.get("1")));
					o.put("JFeeMoney", money(sums.get("3")));
					out.add(o);
				}
			}
			return jsonList(out);
		});

		// CostService.getMyCostDetail: the seller's costs of one class (FeeValue "1" market, "2" sales) in the range,
		// summed per fee type.
		s.register("GetMyFeeDetail", p -> {
			Map<String, BigDecimal> byType = new LinkedHashMap<String, BigDecimal>();
			for (Map<String, Object> f : fees(s, p.get("SellerCode"), p)) {
				if (str(f, "FeeClass").equals(p.get("FeeValue"))) {
					byType.merge(str(f, "FeeType"), new BigDecimal(str(f, "Money")), BigDecimal::add);
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Map.Entry<String, BigDecimal> e : byType.entrySet()) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("fyType", e.getKey());
				o.put("fyMoney", money(e.getValue()));
				out.add(o);
			}
			return jsonList(out);
		});
	}

	/** A new application of a known seller for a known auditor, with the named parameters; else null. */
	static Map<String, Object> apply(StandInServer s, Map<String, String> p, String prefix, String... keys) {
		if (s.find("users", "SellerCode", p.get("SellerCode")) == null || s.find("users", "SellerCode", p.get("AuditMan")) == null) {
			return null;
		}
		String stamp = LeaveOps.now("yyyyMMddHHmmssSSS");
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("Id", stamp.substring(8).replaceFirst("^0+", "")); // a number: getCostAuditOrder sends it as an int
		r.put("OrderNo", prefix + "-" + stamp.substring(0, 14));
		r.put("SellerCode", p.get("SellerCode"));
		r.put("AuditMan", p.get("AuditMan"));
		for (String k : keys) {
			r.put(k, p.get(k) == null ? "" : p.get(k));
		}
		r.put("CreateTime", LeaveOps.now("yyyy-MM-dd HH:mm:ss"));
		r.put("State", "0");
		return r;
	}

	static String file(StandInServer s, Map<String, Object> r, String guid, String table, String title) {
		s.table(table).add(r);
		LeaveOps.workItem(s, guid, str(r, "Id"), name(s, str(r, "SellerCode")) + title, str(r, "AuditMan"));
		return "true";
	}

	/** The pending work item of a record, whoever it waits for, or null. */
	static Map<String, Object> pendingItem(StandInServer s, String guid, String key) {
		for (Map<String, Object> w : s.table("workitems")) {
			if (str(w, "ModuleGuid").equals(guid) && str(w, "ModuleKeyId").equals(key) && "0".equals(str(w, "State"))) {
				return w;
			}
		}
		return null;
	}

	/** Where a record stands: the name of the auditor it waits for, or its outcome. */
	static String progress(StandInServer s, String state, String auditor) {
		return "1".equals(state) ? "审核通过" : "2".equals(state) ? "未通过" : name(s, auditor);
	}

	static String name(StandInServer s, String sellerCode) {
		return str(s.find("users", "SellerCode", sellerCode), "user_name");
	}

	static boolean inRange(String date, Map<String, String> p) {
		return date.compareTo(String.valueOf(p.get("startDate"))) >= 0 && date.compareTo(String.valueOf(p.get("endDate"))) <= 0;
	}

	/** The seller's costs dated in the range. */
	static List<Map<String, Object>> fees(StandInServer s, String sellerCode, Map<String, String> p) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : s.table("cost_fees")) {
			if (str(f, "SellerCode").equals(sellerCode) && inRange(str(f, "FeeDate"), p)) {
				out.add(f);
			}
		}
		return out;
	}

	/** The seller's sums in the range by fee class (empty when he has no costs there). */
	static Map<String, BigDecimal> sums(StandInServer s, String sellerCode, Map<String, String> p) {
		Map<String, BigDecimal> sums = new LinkedHashMap<String, BigDecimal>();
		for (Map<String, Object> f : fees(s, sellerCode, p)) {
			sums.merge(str(f, "FeeClass"), new BigDecimal(str(f, "Money")), BigDecimal::add);
		}
		return sums;
	}

	static Map<String, Object> person(Map<String, Object> u) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("SellerCode", str(u, "SellerCode"));
		o.put("SellerName", str(u, "user_name"));
		o.put("EmpDuty", str(u, "EmpDuty"));
		return o;
	}

	static String money(BigDecimal v) {
		return v == null ? "0" : v.stripTrailingZeros().toPlainString();
	}
}
