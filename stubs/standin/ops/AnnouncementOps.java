// Server stand-in (see standin.StandInServer): the operations for announcements and the search screen, computed
// from the records. Table "announcements": SendID, InfoTitle, InfoContent, Sender, SendDate (yyyy-MM-dd HH:mm:ss),
// InfoType, file_address (<files><file><name/><path/></file>...</files>, files under /SendFiles/), Receivers
// (comma-separated seller codes, "" for everyone), ReadBy (comma-separated seller codes).
// Search tables, one row per record of a seller (SellerCode, SellerName, times as yyyy-MM-dd HH:mm:ss):
// "ann_attendance" (Attendance_Token 0 sign-in / 1 sign-out, Absent "1" for a day missed), "ann_tours",
// "ann_aidance", "ann_promos".
package standin.ops;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class AnnouncementOps {
	public static void register(final StandInServer s) {
		// AnnouncementService.getAnnouncementItemNumber: the seller's unread announcements.
		s.register("GetSendInfoNum", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				String seller = p.get("SellerCode");
				int n = 0;
				for (Map<String, Object> a : s.table("announcements")) {
					if (isFor(a, seller) && !listed(a, "ReadBy", seller)) {
						n++;
					}
				}
				return String.valueOf(n);
			}
		});

		// AnnouncementService.loadAnnouncement (SOAP) and ApiService.getGetSendInfo (GET): the seller's
		// announcements sent at or after SendDate, with the seller's read state.
		s.register("GetSendInfo", p -> {
			String seller = p.get("SellerCode");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : s.table("announcements")) {
				if (isFor(a, seller) && str(a, "SendDate").compareTo(nz(p.get("SendDate"))) >= 0) {
					Map<String, Object> m = pick(a, "SendID", "InfoTitle", "InfoContent", "Sender", "SendDate", "InfoType",
							"file_address");
					m.put("ReadStatu", listed(a, "ReadBy", seller) ? "1" : "0");
					out.add(m);
				}
			}
			return jsonList(out);
		});

		// AnnouncementService.tagReaded: the seller has read the announcement.
		s.register("Update_bs_SendDetail", p -> {
			String seller = p.get("SellerCode");
			Map<String, Object> a = s.find("announcements", "SendID", p.get("SendID"));
			if (a == null || !isFor(a, seller)) {
				return "false";
			}
			if (!listed(a, "ReadBy", seller)) {
				a.put("ReadBy", str(a, "ReadBy").isEmpty() ? seller : str(a, "ReadBy") + "," + seller);
			}
			return "true";
		});

		// AttendanceService.getAttendanceFromServer: Type 1 all, 2 no location, 3 late (signed in after 09:00), 4 absent.
		s.register("GetAttendance_InfoList", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : rows(s, "ann_attendance", "Attendance_datetime", p)) {
				if (ofType(r, nz(p.get("Type")))) {
					out.add(pick(r, "SellerCode", "SellerName", "BcompanyName", "Attendance_datetime", "Attendance_lat",
							"Attendance_lot", "Attendance_loaction", "Attendance_Token", "Remark"));
				}
			}
			return jsonList(out);
		});

		// TourService.getTourFromServer
		s.register("GetTour_InfoList", p -> jsonList(picked(rows(s, "ann_tours", "Tour_datetime", p), "ID", "SellerCode",
				"SellerName", "BcompanyID", "BcompanyName", "Tour_datetime", "Tour_location", "Summary_text")));

		// AidanceService.getAidanceFromServer
		s.register("GetT_AIDANCE_VISIT_INFOList", p -> jsonList(picked(rows(s, "ann_aidance", "Visit_in_time", p),
				"SellerCode", "SellerName", "BcompanyID", "BcompanyName", "Dest_person", "Visit_in_time", "Visit_out_time",
				"Visit_in_location", "Visit_out_location", "Summary_text")));

		// PromoService.getPromoFromServer: BcompanyID "" for every terminal.
		s.register("GetT_PROMO_INFO", p -> {
			List<Map<String, Object>> list = rows(s, "ann_promos", "Signin_time", p);
			list.removeIf(r -> !nz(p.get("BcompanyID")).isEmpty() && !str(r, "BcompanyID").equals(p.get("BcompanyID")));
			return jsonList(picked(list, "ID", "SellerCode", "SellerName", "BcompanyID", "BcompanyName", "Signin_time",
					"Signin_location", "Signout_time", "Signout_location", "Participants_number", "Participants_name",
					"Summary_text"));
		});
	}

	/** The seller's rows of the table whose time lies in [StartTime, EndTime] (a blank bound is open). */
	static List<Map<String, Object>> rows(StandInServer s, String table, String timeKey, Map<String, String> p) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.table(table)) {
			String t = str(r, timeKey);
			String to = nz(p.get("EndTime"));
			if (str(r, "SellerCode").equals(p.get("SellerCode")) && t.compareTo(nz(p.get("StartTime"))) >= 0
					&& (to.isEmpty() || t.compareTo(to) <= 0)) {
				out.add(r);
			}
		}
		return out;
	}

	static boolean ofType(Map<String, Object> r, String type) {
		boolean absent = "1".equals(str(r, "Absent"));
		if (type.equals("2")) {
			return !absent && str(r, "Attendance_lat").isEmpty();
		}
		if (type.equals("3")) {
			return !absent && "0".equals(str(r, "Attendance_Token"))
					&& str(r, "Attendance_datetime").substring(11).compareTo("09:00:00") > 0;
		}
		return !type.equals("4") || absent;
	}

	static List<Object> picked(List<Map<String, Object>> rows, String... keys) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : rows) {
			out.add(pick(r, keys));
		}
		return out;
	}

	static String nz(String v) {
		return v == null ? "" : v;
	}

	/** Whether the announcement is sent to the seller. */
	static boolean isFor(Map<String, Object> a, String seller) {
		return str(a, "Receivers").isEmpty() || listed(a, "Receivers", seller);
	}

	/** Whether the seller code is in the row's comma-separated list under the key. */
	static boolean listed(Map<String, Object> a, String key, String seller) {
		return Arrays.asList(str(a, key).split(",")).contains(seller);
	}
}
