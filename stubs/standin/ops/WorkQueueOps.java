// Server stand-in (see standin.StandInServer): the operations for the work queue and cost-application approvals,
// computed from the records. Table "workitems": WorkID, Title, ModuleGuid, ModuleKeyId, Solver (the seller
// code of the auditor it waits for), CreateTime, State ("0" pending, "1" approved, "2" rejected).
package standin.ops;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class WorkQueueOps {
	public static void register(final StandInServer s) {
		// WorkItemService.getWorkItemNumber: how many items wait for this seller.
		s.register("GetDaiWorkListNum", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				return String.valueOf(pending(s, p.get("SellerCode")).size());
			}
		});

		// WorkItemService.getWorkItem (SOAP) and ApiService.getDaiWorkList (GET): the items themselves.
		s.register("GetDaiWorkList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> w : pending(s, p.get("SellerCode"))) {
					out.add(pick(w, "WorkID", "Title", "ModuleGuid", "ModuleKeyId", "Solver", "CreateTime"));
				}
				return jsonList(out);
			}
		});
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
}
