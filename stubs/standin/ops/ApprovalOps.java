// Server stand-in (see standin.StandInServer): the operations for sales, borrowing and agreement approvals,
// computed from the records. Table "appr_records": one row per document (ModuleGuid, Id, SellerCode of the
// applicant, State "0" in audit / "1" approved / "2" rejected, and the fields of its kind); it waits in
// "workitems" (ModuleGuid, ModuleKeyId) for its auditor. "appr_history": audit entries (ModuleGuid,
// ModuleKeyId, AuthorId, Disposition, CreatTime). Attachments are rows of "files" with ModuleGuid, ModuleKeyId
// and AttachmentName (the name shown). The level (GetAuditAssign), next auditors and role settings
// (GetValueByDropName, table wq_droproles) these screens also ask for are answered by WorkQueueOps.
package standin.ops;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class ApprovalOps {
	public static void register(final StandInServer s) {
		// CostService.getSaleCostVerifDeatil / getMarketSalesVerifDeatil: a sales or promotion fee write-off.
		for (final String[] op : new String[][] { { "GetSalesFeeInfoById", "SumbitSalesFee", "XSLFY-HXGL" },
				{ "GetMarkFeeInfoById", "SumbitMarkFee", "XSLFY-CXHXGL" } }) {
			s.register(op[0], p -> detail(s, op[2], p.get("Id"), "Data2=Sn", "Data4=CostType", "Data5=StartDate",
					"Data6=EndDate", "Data7=Money", "Data8=Reimbursement", "Data9=RealMoney", "Data91=Remark"));
			// AuditMan: the next auditor's seller code, "-1" final approval, "-2" rejection.
			s.register(op[1], p -> String.valueOf(decide(s, op[2], p.get("Id"), p.get("SellerCode"), p.get("AuditMan"),
					p.get("AuditInstructions"), "Reimbursement", p.get("Reimbursement"), "RealMoney", p.get("RealMoney"))));
		}
		// A borrow application, also opened from a row of a write-off.
		s.register("GetBorrowInfoById", p -> detail(s, "JZGL-FYJZGL", p.get("Id"), "Data2=Sn", "Data4=ProvinceName",
				"Data5=BorrowType", "Data6=Remark", "Data7=Money"));
		s.register("SumbitBorrow", p -> String.valueOf(decide(s, "JZGL-FYJZGL", p.get("Id"), p.get("SellerCode"),
				p.get("AuditMan"), p.get("AuditInstructions"))));
		// A borrow write-off: EData20 lists the borrow applications it settles (BorrowIds).
		s.register("GetBorrowPinInfoById", p -> detail(s, "JZGL-FYJZHXGL", p.get("Id"), "Data2=Sn", "Data4=ProvinceName",
				"Data5=BorrowType", "Data6=Remark"));
		s.register("SumbitBorrowPin", p -> String.valueOf(decide(s, "JZGL-FYJZHXGL", p.get("Id"), p.get("SellerCode"),
				p.get("AuditMan"), p.get("AuditInstructions"), "BorrowInfoList", p.get("BorrowInfoList"), "BorrowMoney",
				p.get("BorrowMoney"))));

		// Process fees (HPK-*) and agent agreements (SCGL-*): Json1 the document, Json2 its history, Json3 its files.
		s.register("GetPublicFeeInfo", p -> {
			String guid = p.get("m_moduleGuid"), id = p.get("ID");
			Map<String, Object> r = record(s, guid, id);
			if (r == null) {
				return "";
			}
			boolean xy = guid.startsWith("SCGL");
			List<Object> files = files(s, guid, id, xy);
			Map<String, Object> doc = xy ? pick(r, "Htnum", "dlYear", "htdate", "AgentName", "ProvinceName", "remark")
					: pick(r, "Sn", "BusessTime", "ClassType", "FlMoney", "SjFlMoney", "Reimbursement", "RealMoney", "Remark",
							"ProvinceName", "ApplyFhYuan", "YjHuiKuanDate", "ApplyDate", "AgentName", "BcompanyName",
							"ContractNumber");
			String name = name(s, str(r, "SellerCode"));
			for (String k : xy ? new String[] { "InsertSellerName", "SellerName" }
					: new String[] { "SellerName", "FillName", "ApplySellerName" }) {
				doc.put(k, name);
			}
			if (xy) {
				doc.put("AttachmentName", files.isEmpty() ? "" : ((Map<?, ?>) files.get(0)).get("AttachmentName2"));
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("Json1", json(xy ? Arrays.asList(doc) : doc));
			out.put("Json2", json(history(s, guid, id, xy)));
			out.put("Json3", json(files));
			return json(out);
		});
		s.register("PublicFeeSubmit", p -> String.valueOf(decide(s, p.get("m_moduleGuid"), p.get("ID"),
				p.get("SellerCode"), p.get("NextSellerCode"), p.get("OpinionContent"), "Reimbursement",
				p.get("Reimbursement"), "RealMoney", p.get("RealMoney"))));
		s.register("PublicFeeAudit", p -> String.valueOf(decide(s, p.get("m_moduleGuid"), p.get("ID"),
				p.get("SellerCode"), "-1", p.get("OpinionContent"))));
		s.register("PublicFeeNoAudit", p -> String.valueOf(decide(s, p.get("m_moduleGuid"), p.get("ID"),
				p.get("SellerCode"), "-2", p.get("OpinionContent"))));
		// "0": the work item waits for this seller (the screen offers approve and reject).
		s.register("GetWorkItemIfAudit", p -> {
			Map<String, Object> w = s.find("workitems", "WorkID", p.get("workItemid"));
			return "0".equals(str(w, "State")) && str(w, "Solver").equals(p.get("SellerCode")) ? "0" : "1";
		});
	}

	/** The DataN/EDataN reply of a document: Data1 its id, Data3 the applicant, keys "DataN=field", history, files. */
	private static String detail(StandInServer s, String guid, String id, String... keys) {
		Map<String, Object> r = record(s, guid, id);
		if (r == null) {
			return "";
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Data1", id);
		out.put("Data3", name(s, str(r, "SellerCode")));
		for (String k : keys) {
			out.put(k.substring(0, k.indexOf('=')), str(r, k.substring(k.indexOf('=') + 1)));
		}
		out.put("EData18", history(s, guid, id, false));
		out.put("EData19", files(s, guid, id, false));
		if (!guid.startsWith("JZGL")) {
			return json(out);
		}
		List<Object> rows = new ArrayList<Object>();
		for (String b : str(r, "BorrowIds").split(",")) {
			Map<String, Object> br = record(s, "JZGL-FYJZGL", b);
			if (br != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("Bata1", str(br, "Date"));
				row.put("Bata2", str(br, "Money"));
				row.put("Bata3", str(br, "Sn"));
				row.put("Bata4", str(br, "BorrowType"));
				row.put("Bata5", b);
				row.put("Bata6", b);
				rows.add(row);
			}
		}
		out.put("EData20", rows);
		return json(out);
	}

	/**
	 * The auditor's decision: next is the seller code of the auditor to pass the document to, "-1" final
	 * approval or "-2" rejection; then the given fields are stored. False when it does not wait for this seller.
	 */
	private static boolean decide(StandInServer s, String guid, String id, String seller, String next, String opinion,
			String... fields) {
		Map<String, Object> w = item(s, guid, id), r = record(s, guid, id);
		if (w == null || r == null || !str(w, "Solver").equals(seller)) {
			return false;
		}
		String act = "提交";
		if ("-1".equals(next) || "-2".equals(next)) {
			String state = "-1".equals(next) ? "1" : "2";
			w.put("State", state);
			r.put("State", state);
			act = "1".equals(state) ? "同意" : "不同意";
		} else {
			w.put("Solver", next);
		}
		for (int i = 0; i < fields.length; i += 2) {
			r.put(fields[i], fields[i + 1]);
		}
		Map<String, Object> h = new LinkedHashMap<String, Object>();
		h.put("ModuleGuid", guid);
		h.put("ModuleKeyId", id);
		h.put("AuthorId", seller);
		h.put("Disposition", opinion == null || opinion.isEmpty() || "null".equals(opinion) ? act : act + "：" + opinion);
		h.put("CreatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.table("appr_history").add(h);
		return true;
	}

	/** Audit history: HDispositon rows, or for agreements JSON2Model rows (no BDisposition). */
	private static List<Object> history(StandInServer s, String guid, String id, boolean xy) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> h : s.table("appr_history")) {
			if (str(h, "ModuleGuid").equals(guid) && str(h, "ModuleKeyId").equals(id)) {
				Map<String, Object> m = pick(h, "CreatTime", "Disposition");
				m.put("AuthorName", name(s, str(h, "AuthorId")));
				if (!xy) {
					m.put("BDisposition", str(h, "Disposition"));
				}
				out.add(m);
			}
		}
		return out;
	}

	/** Attachments: FilePathVO rows, or for agreements JSON3Model rows; the stored name is the path's last part. */
	private static List<Object> files(StandInServer s, String guid, String id, boolean xy) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : s.table("files")) {
			if (str(f, "ModuleGuid").equals(guid) && str(f, "ModuleKeyId").equals(id)) {
				String path = str(f, "path");
				Map<String, Object> m = pick(f, "AttachmentName");
				m.put("AttachmentName2", path.substring(path.lastIndexOf('/') + 1));
				if (!xy) {
					m.put("AttachmentSoftName", m.get("AttachmentName2"));
				}
				m.put(xy ? "FileSize" : "AttachSize", String.valueOf(str(f, "content").getBytes(StandardCharsets.UTF_8).length));
				out.add(m);
			}
		}
		return out;
	}

	private static Map<String, Object> record(StandInServer s, String guid, String id) {
		for (Map<String, Object> r : s.table("appr_records")) {
			if (str(r, "ModuleGuid").equals(guid) && str(r, "Id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** The pending work item of a document. */
	private static Map<String, Object> item(StandInServer s, String guid, String id) {
		for (Map<String, Object> w : s.table("workitems")) {
			if (str(w, "ModuleGuid").equals(guid) && str(w, "ModuleKeyId").equals(id) && "0".equals(str(w, "State"))) {
				return w;
			}
		}
		return null;
	}

	private static String name(StandInServer s, String sellerCode) {
		return str(s.find("users", "SellerCode", sellerCode), "user_name");
	}
}
