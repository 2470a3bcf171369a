// Server stand-in (see standin.StandInServer): the operations for announcements, computed from the records.
// Table "announcements": SendID, InfoTitle, InfoContent, Sender, SendDate (yyyy-MM-dd HH:mm:ss), InfoType,
// file_address, Receivers (comma-separated seller codes, "" for everyone), ReadBy (comma-separated seller codes).
package standin.ops;

import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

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
