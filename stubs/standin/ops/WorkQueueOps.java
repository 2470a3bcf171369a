// Server stand-in (see standin.StandInServer): the operations for the work queue and cost-application approvals,
// computed from the records. Table "workitems": WorkID, Title, ModuleGuid, ModuleKeyId, Solver (the seller
// code of the auditor it waits for), CreateTime, State ("0" pending, "1" approved, "2" rejected).
// The records of each module (Id, OrderNo, SellerCode = applicant, State and the module's columns): wq_keqing_verif
// (SCHX_KQZD), wq_other_verif (SCHX_QTLS), wq_terminal_apply (SCFY_ZDKF), wq_terminal_verif (SCHX_ZDKF),
// wq_market_apply (SCFY_SCHD), wq_market_verif (SCHX_SCHD); the applications SCFY_KQZD / SCFY_QTLS are the cost
// area's cost_keqing / cost_other. wq_history: the audit history (ModuleGuid, KeyId, AuthorName, BDisposition,
// CreatTime); wq_files: attachments sent inline (ModuleGuid, KeyId, AttachmentName, content); wq_droproles: who holds
// a role named by GetValueByDropName (DropDowName, SellerCode).
package standin.ops;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class WorkQueueOps {
	/** The module guid of each audit type GetAuditAssign is asked with (the callers of CostService.getCostAuditOrder). */
	static final String[] TYPE_GUID = { "", "SCFY_KQZD", "SCFY_QTLS", "SCHX_KQZD", "SCHX_ZDKF", "SCFY_SCHD", "SCFY_ZDKF",
			"SCHX_SCHD", "SCHX_QTLS", "XSLFY-HXGL", "XSLFY-CXHXGL", "JZGL-FYJZGL", "JZGL-FYJZHXGL", "HPK-QKCZXFH" };
	/** Module guid and the table of its records. */
	static final String[] TABLES = { "SCFY_KQZD", "cost_keqing", "SCFY_QTLS", "cost_other", "SCHX_KQZD", "wq_keqing_verif",
			"SCHX_QTLS", "wq_other_verif", "SCFY_ZDKF", "wq_terminal_apply", "SCHX_ZDKF", "wq_terminal_verif", "SCFY_SCHD",
			"wq_market_apply", "SCHX_SCHD", "wq_market_verif" };

	public static void register(final StandInServer s) {
		// WorkItemService.getWorkItemNumber: how many items wait for this seller.
		s.register("GetDaiWorkListNum", p -> String.valueOf(pending(s, p.get("SellerCode")).size()));

		// WorkItemService.getWorkItem (SOAP) and ApiService.getDaiWorkList (GET): the items themselves, a JSON
		// array even when empty (both callers parse it as one).
		s.register("GetDaiWorkList", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> w : pending(s, p.get("SellerCode"))) {
				out.add(pick(w, "WorkID", "Title", "ModuleGuid", "ModuleKeyId", "Solver", "CreateTime"));
			}
			return json(out);
		});

		// CostService.getCostAuditOrder: "3" when the record of that type does not wait for the seller, else "1" when
		// he has no manager (he approves last), "2" when he passes it on to a next auditor.
		s.register("GetAuditAssign", p -> {
			int type = Integer.parseInt(p.get("Type"));
			if (type >= TYPE_GUID.length || item(s, TYPE_GUID[type], p.get("guestId"), p.get("SellerCode")) == null) {
				return "3";
			}
			return user(s, str(user(s, p.get("SellerCode")), "Manager_Id")) == null ? "1" : "2";
		});

		// CostService/KeqingService.getAuditorBySellerCode, ApiService.getAuditSellerBySellerCode: the next auditors,
		// the seller's managers upwards.
		s.register("GetAuditSellerBySellerCode", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> u = user(s, p.get("SellerCode")); (u = user(s, str(u, "Manager_Id"))) != null; ) {
				Map<String, Object> a = new LinkedHashMap<String, Object>();
				a.put("FunctionId", p.get("functionId"));
				a.put("AuditLevel", String.valueOf(out.size() + 1));
				a.put("SellerCode", str(u, "SellerCode"));
				a.put("SellerName", str(u, "user_name"));
				out.add(a);
			}
			return jsonList(out);
		});

		// GetValueByDropName (SOAP and GET): "1" when the seller holds the named role (names compared trimmed), else "0".
		s.register("GetValueByDropName", p -> {
			for (Map<String, Object> r : s.table("wq_droproles")) {
				if (str(r, "DropDowName").trim().equals(String.valueOf(p.get("DropDowName")).trim())
						&& str(r, "SellerCode").equals(p.get("SellerCode"))) {
					return "1";
				}
			}
			return "0";
		});

		// The records, in the keys each screen's VO reads ("@name"/"@duty": the applicant's name and duty).
		detail(s, "GetGuestEntertainCostFile", "SCFY_KQZD", "Data1=Id Data2=OrderNo Data5=GuestDate Data6=GuestType "
				+ "Data7=Address Data8=GuestExplain Data9=ExpectMoney Data91=remark EData17=Contacts EData18=@history");
		detail(s, "GetGuestVerifiInfoById", "SCHX_KQZD", "AVerificationNumber=OrderNo BVerificationSellerName=@name "
				+ "CVerificationEmpduty=@duty DReportWay=ReportWay ERealReportMoney=RealReportMoney Fremark=remark "
				+ "GDeclareMoney=DeclareMoney GGuestContent=Guests HDispositon=@history");
		detail(s, "GetOtherVerifiById", "SCHX_QTLS", "Data1=Id Data2=OrderNo Data3=@name Data4=@duty Data5=HappenDate "
				+ "Data6=Content Data7=RealContent Data8=ExpectMoney Data9=DeclareMoney Data91=RealMoney Data92=BorrowMoney "
				+ "EData18=@history EData19=@files");
		detail(s, "GetTerminalDevelopApplyListById", "SCFY_ZDKF", "Data2=OrderNo Data3=@name Data4=@duty "
				+ "Data5=TerminalName Data6=DevelopType Data7=Price Data8=Quantity Data9=Months Data91=ExpectMoney "
				+ "EData11=Payee EData12=remark EData18=@history");
		detail(s, "GetTerDevelopVeriById", "SCHX_ZDKF", "Data2=OrderNo Data3=@name Data4=TerminalName Data5=DevelopType "
				+ "Data6=Price Data7=Quantity Data8=RealQuantity Data9=Months Data91=RealMonths EData11=ExpectMoney "
				+ "EData12=DeclareMoney EData13=RealDevelopMoney EData14=Payee EData15=remark EData151=RealMoney "
				+ "EData152=BorrowMoney EData18=@history EData19=@files");
		detail(s, "GetMarkApplyListById", "SCFY_SCHD", "Data1=Id Data2=OrderNo Data3=@name Data4=@duty Data5=ActivityType "
				+ "Data6=ActivityName Data7=ActivityDate Data8=Place Data9=Visitors Data92=Audience Data91=remark "
				+ "EData16=Products EData17=Costs EData18=@history");
		detail(s, "GetMarkVerifiListById", "SCHX_SCHD", "Data1=Id Data2=OrderNo Data3=@name Data4=@duty Data5=ActivityType "
				+ "Data6=ActivityName Data7=ActivityDate Data8=Place Data9=JoinPerson Data91=JoinNumbers "
				+ "EData11=DeclareMoney EData12=RealMoney EData13=BorrowMoney EData14=remark EData16=Products EData17=Costs "
				+ "EData18=@history EData19=@files");

		// CostService.getOtherTempDeatil: the application by Id; getOtherCostById (OtherCostDetailActivityOld) asks by
		// order number and reads the list of the applications with that number, in the older list form.
		final StandInServer.Op other = detail(s, "SCFY_QTLS", "Data2=OrderNo Data3=@name Data4=@duty "
				+ "Data5=Applyissues Data6=AdvanceMoney Data7=remark EData18=@history EData19=@files");
		s.register("GetOtherTemporaryCostFile", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.table("cost_other")) {
				if (str(r, "OrderNo").equals(p.get("Id"))) {
					Map<String, Object> o = pick(r, "Id", "AdvanceDate", "Applyissues", "AdvanceMoney", "remark");
					o.put("ApplySellerCode", str(r, "SellerCode"));
					o.put("ApplyEmputy", str(user(s, str(r, "SellerCode")), "user_name"));
					out.add(o);
				}
			}
			return out.isEmpty() ? other.call(p) : json(out);
		});

		// The approvals: AuditMan is the next auditor's code, "-1" approves last, "-2" rejects; the named amounts
		// ("Param>Column") are stored on the record.
		submit(s, "SubmitGuestCost", "SCFY_KQZD", "GuesitId");
		submit(s, "SubmitOtherCost", "SCFY_QTLS", "otherId");
		submit(s, "SubmitGuestVerification", "SCHX_KQZD", "GuesitId", "ReportWay", "RealReportMoney");
		submit(s, "SumbitOtherVerifi", "SCHX_QTLS", "Id", "RealMoney", "BorrowMoney");
		submit(s, "SubmitTerminalDevelopApply", "SCFY_ZDKF", "Id");
		submit(s, "SumbitTerDeveVer", "SCHX_ZDKF", "Id", "RealMoney", "BorrowMoney");
		submit(s, "SubmitMarkApply", "SCFY_SCHD", "Id");
		submit(s, "SubmitMarkActivityVerifi", "SCHX_SCHD", "Id", "SbMoney>RealMoney", "BorrowMoney");
	}

	/** The pending work items of a seller. */
	public static List<Map<String, Object>> pending(StandInServer s, String sellerCode) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : s.table("workitems")) {
			if (str(w, "Solver").equals(sellerCode) && "0".equals(str(w, "State"))) {
				out.add(w);
			}
		}
		return out;
	}

	/** The pending work item of the record that waits for the seller, or null. */
	public static Map<String, Object> item(StandInServer s, String guid, String key, String sellerCode) {
		for (Map<String, Object> w : pending(s, sellerCode)) {
			if (str(w, "ModuleGuid").equals(guid) && str(w, "ModuleKeyId").equals(key)) {
				return w;
			}
		}
		return null;
	}

	static Map<String, Object> user(StandInServer s, String sellerCode) {
		return s.find("users", "SellerCode", sellerCode);
	}

	/** The table holding the records of a module. */
	static String table(String guid) {
		for (int i = 0; i < TABLES.length; i += 2) {
			if (TABLES[i].equals(guid)) {
				return TABLES[i + 1];
			}
		}
		return "wq_" + guid;
	}

	/** Registers an operation answering the record (parameter "Id") as one object of the keys in spec. */
	static void detail(StandInServer s, String op, String guid, String spec) {
		s.register(op, detail(s, guid, spec));
	}

	static StandInServer.Op detail(final StandInServer s, final String guid, final String spec) {
		return p -> {
			Map<String, Object> r = s.find(table(guid), "Id", p.get("Id"));
			if (r == null) {
				return "";
			}
			Map<String, Object> u = user(s, str(r, "SellerCode"));
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (String kv : spec.split(" ")) {
				String k = kv.substring(0, kv.indexOf('=')), c = kv.substring(k.length() + 1);
				out.put(k, c.equals("@name") ? str(u, "user_name") : c.equals("@duty") ? str(u, "EmpDuty")
						: c.equals("@history") ? history(s, guid, str(r, "Id")) : c.equals("@files") ? files(s, guid, str(r, "Id"))
						: r.get(c) == null ? "" : r.get(c));
			}
			return json(out);
		};
	}

	static List<Object> history(StandInServer s, String guid, String key) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> h : s.table("wq_history")) {
			if (str(h, "ModuleGuid").equals(guid) && str(h, "KeyId").equals(key)) {
				out.add(pick(h, "AuthorName", "BDisposition", "CreatTime"));
			}
		}
		return out;
	}

	/** The attachments of a record, their content in Base64 as FileUtil.byteToFile takes it. */
	static List<Object> files(StandInServer s, String guid, String key) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : s.table("wq_files")) {
			if (str(f, "ModuleGuid").equals(guid) && str(f, "KeyId").equals(key)) {
				Map<String, Object> v = pick(f, "AttachmentName");
				v.put("AttachSize1", Base64.getEncoder().encodeToString(str(f, "content").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
				out.add(v);
			}
		}
		return out;
	}

	/** Registers an approval operation of a module: record id in parameter idParam, amounts stored as named. */
	static void submit(final StandInServer s, String op, final String guid, final String idParam, final String... amounts) {
		s.register(op, p -> {
			String key = p.get(idParam);
			Map<String, Object> r = s.find(table(guid), "Id", key);
			String state = r == null ? null : advance(s, guid, key, p.get("SellerCode"), p.get("AuditMan"), p.get("AuditInstructions"));
			if (state == null) {
				return "false";
			}
			for (String a : amounts) {
				r.put(a.substring(a.indexOf('>') + 1), p.get(a.split(">")[0]));
			}
			r.put("State", state);
			return "true";
		});
	}

	/**
	 * Moves the record's work item waiting for the seller: to the next auditor auditMan, or closes it approved ("-1")
	 * or rejected ("-2"), adding the seller's entry to the audit history. Answers the record's state ("0" still under
	 * audit, "1" approved, "2" rejected), or null when nothing waits for the seller or the next auditor is unknown.
	 */
	public static String advance(StandInServer s, String guid, String key, String sellerCode, String auditMan, String opinion) {
		Map<String, Object> w = item(s, guid, key, sellerCode);
		boolean reject = "-2".equals(auditMan), last = "-1".equals(auditMan);
		if (w == null || !reject && !last && user(s, auditMan) == null) {
			return null;
		}
		String state = reject ? "2" : last ? "1" : "0";
		if (reject || last) {
			w.put("State", state);
		} else {
			w.put("Solver", auditMan);
		}
		Map<String, Object> h = new LinkedHashMap<String, Object>();
		h.put("ModuleGuid", guid);
		h.put("KeyId", key);
		h.put("AuthorName", str(user(s, sellerCode), "user_name"));
		h.put("BDisposition", (reject ? "不同意" : "同意") + (opinion == null || opinion.isEmpty() ? "" : "，" + opinion));
		h.put("CreatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.table("wq_history").add(h);
		return state;
	}
}
