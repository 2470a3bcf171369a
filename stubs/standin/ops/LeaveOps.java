// Server stand-in (see standin.StandInServer): the operations for leave (apply, history, audit, report-back),
// computed from the records. Table "leave_manage": LeaveID, SellerCode, LeaveType, StartDate, EndDate (yyyy-MM-dd),
// Num (days, both ends counted), Remarks, Photo (path in "files"), CreateTime, State ("0" waiting, "1" under audit
// after a first approval, "2" approved, "3" rejected, "4" reported back). A filed leave waits as a work item
// (KHGL-QJGL, ModuleKeyId = LeaveID) for its auditor; "leave_pins": the report-backs (LeaveID, SellerCode, AuditMan,
// Lon, Lat, Address, Remarks, CreateTime), each also a work item KHGL-XJGL for the auditor chosen.
// GetAuditMan serves every module: the seller's managers upwards.
package standin.ops;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class LeaveOps {
	static final String LEAVE = "KHGL-QJGL", BACK = "KHGL-XJGL";
	/** A leave of more days than this goes on to the auditor's manager, when he has one. */
	static final int DAYS_ONE_LEVEL = 3;
	static final String[] STATE_NAMES = { "待审核", "审核中", "已通过", "未通过", "已销假" };

	public static void register(final StandInServer s) {
		// LeaveService.getNextAuditer (leave, report-back, costs, goods): RecivePerson and sellerName of each auditor.
		s.register("GetAuditMan", p -> {
			List<Object> out = new ArrayList<Object>();
			for (String code : auditors(s, p.get("SellerCode"))) {
				Map<String, Object> a = new LinkedHashMap<String, Object>();
				a.put("RecivePerson", code);
				a.put("sellerName", str(s.find("users", "SellerCode", code), "user_name"));
				out.add(a);
			}
			return jsonList(out);
		});

		// LeaveService.sendLeave: stores the leave and its photo, and puts it in the auditor's queue.
		s.register("InsertLeave", p -> {
			Map<String, Object> u = s.find("users", "SellerCode", p.get("SellerCode"));
			if (u == null || s.find("users", "SellerCode", p.get("AuditMan")) == null) {
				return "false";
			}
			String id = "L" + now("yyyyMMddHHmmssSSS");
			Map<String, Object> l = new LinkedHashMap<String, Object>();
			l.put("LeaveID", id);
			l.put("SellerCode", p.get("SellerCode"));
			l.put("LeaveType", p.get("LeaveType"));
			l.put("StartDate", p.get("StartTime"));
			l.put("EndDate", p.get("EndTime"));
			l.put("Num", days(p.get("StartTime"), p.get("EndTime")));
			l.put("Remarks", p.get("Remarks"));
			l.put("Photo", "");
			l.put("CreateTime", now("yyyy-MM-dd HH:mm:ss"));
			l.put("State", "0");
			String photo = p.get("Photo");
			if (photo != null && !photo.isEmpty()) {
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("path", "/LeaveFiles/" + id + ".jpg");
				f.put("base64", photo);
				s.table("files").add(f);
				l.put("Photo", f.get("path"));
			}
			s.table("leave_manage").add(l);
			workItem(s, LEAVE, id, str(u, "user_name") + "的请假申请", p.get("AuditMan"));
			return "true";
		});

		// LeaveService.getMyLeave: the seller's own leaves in the states asked for ("0,1,2,3").
		s.register("GetLeaveManageList", p -> {
			List<String> states = Arrays.asList(String.valueOf(p.get("State")).split(","));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> l : s.table("leave_manage")) {
				if (str(l, "SellerCode").equals(p.get("SellerCode")) && states.contains(str(l, "State"))) {
					Map<String, Object> r = leave(s, l);
					r.put("StateName", STATE_NAMES[Integer.parseInt(str(l, "State"))]);
					out.add(r);
				}
			}
			return jsonList(out);
		});

		// LeaveService.getAuditingLeave: the leaves waiting for the seller, with their work item.
		s.register("GetDaiLeaveList", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> w : WorkQueueOps.pending(s, p.get("SellerCode"))) {
				Map<String, Object> l = s.find("leave_manage", "LeaveID", str(w, "ModuleKeyId"));
				if (LEAVE.equals(str(w, "ModuleGuid")) && l != null) {
					Map<String, Object> r = leave(s, l);
					r.put("WorkID", str(w, "WorkID"));
					out.add(r);
				}
			}
			return jsonList(out);
		});

		// LeaveService.getMyLeaveById: the leave as a one-element list.
		s.register("GetLeaveManageByLeaveID", p -> {
			Map<String, Object> l = s.find("leave_manage", "LeaveID", p.get("LeaveID"));
			return l == null ? "" : json(java.util.Collections.singletonList(leave(s, l)));
		});

		// LeaveService.getLeaveAuditOrder: "3" when the leave does not wait for the seller, "2" when a long leave
		// goes on to his manager, "1" when he approves last.
		s.register("GetLeaveAudit", p -> {
			Map<String, Object> l = s.find("leave_manage", "LeaveID", p.get("LeaveID"));
			if (l == null || WorkQueueOps.item(s, LEAVE, p.get("LeaveID"), p.get("SellerCode")) == null) {
				return "3";
			}
			boolean hasManager = s.find("users", "SellerCode", str(s.find("users", "SellerCode", p.get("SellerCode")), "Manager_Id")) != null;
			return hasManager && Double.parseDouble(str(l, "Num")) > DAYS_ONE_LEVEL ? "2" : "1";
		});

		// LeaveService.approveLeave: AuditMan is the next auditor, "-1" approves last, "-2" rejects.
		s.register("UpdateLeaveAudit", p -> {
			Map<String, Object> l = s.find("leave_manage", "LeaveID", p.get("LeaveID"));
			String state = l == null ? null : WorkQueueOps.advance(s, LEAVE, p.get("LeaveID"), p.get("SellerCode"), p.get("AuditMan"), "");
			if (state == null) {
				return "false";
			}
			l.put("State", "1".equals(state) ? "2" : "2".equals(state) ? "3" : "1");
			return "true";
		});

		// LeaveService.reportBackLeave: the seller's approved leave is reported back, with where he was.
		s.register("InsertLeavePin", p -> {
			Map<String, Object> l = s.find("leave_manage", "LeaveID", p.get("LeaveID"));
			Map<String, Object> u = s.find("users", "SellerCode", p.get("SellerCode"));
			if (l == null || !str(l, "SellerCode").equals(p.get("SellerCode")) || !"2".equals(str(l, "State"))
					|| s.find("users", "SellerCode", p.get("AuditMan")) == null) {
				return "false";
			}
			Map<String, Object> pin = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "LeaveID", "SellerCode", "AuditMan", "Lon", "Lat", "Address", "Remarks" }) {
				pin.put(k, p.get(k));
			}
			pin.put("CreateTime", now("yyyy-MM-dd HH:mm:ss"));
			s.table("leave_pins").add(pin);
			l.put("State", "4");
			workItem(s, BACK, str(l, "LeaveID"), str(u, "user_name") + "的销假申请", p.get("AuditMan"));
			return "true";
		});
	}

	/** Who audits the seller's applications: his managers upwards. */
	static List<String> auditors(StandInServer s, String sellerCode) {
		List<String> out = new ArrayList<String>();
		Map<String, Object> u = s.find("users", "SellerCode", sellerCode);
		while ((u = s.find("users", "SellerCode", str(u, "Manager_Id"))) != null && !out.contains(str(u, "SellerCode"))) {
			out.add(str(u, "SellerCode"));
		}
		return out;
	}

	/** Adds a pending work item for the auditor. */
	public static void workItem(StandInServer s, String guid, String key, String title, String solver) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("WorkID", "W" + now("yyyyMMddHHmmssSSS") + s.table("workitems").size());
		w.put("Title", title);
		w.put("ModuleGuid", guid);
		w.put("ModuleKeyId", key);
		w.put("Solver", solver);
		w.put("CreateTime", now("yyyy-MM-dd HH:mm:ss"));
		w.put("State", "0");
		s.table("workitems").add(w);
	}

	/** A leave in the keys the app reads, with the applicant's name. */
	static Map<String, Object> leave(StandInServer s, Map<String, Object> l) {
		Map<String, Object> r = pick(l, "LeaveID", "SellerCode", "LeaveType", "Remarks", "StartDate", "EndDate", "Num");
		r.put("SellerName", str(s.find("users", "SellerCode", str(l, "SellerCode")), "user_name"));
		return r;
	}

	/** The days from start to end, both counted. */
	static long days(String start, String end) throws java.text.ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return (f.parse(end).getTime() - f.parse(start).getTime() + 3600000L) / 86400000L + 1;
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
