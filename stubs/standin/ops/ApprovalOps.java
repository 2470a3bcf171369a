// Server stand-in (see standin.StandInServer): the operations for sales, borrowing and agreement approvals,
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class ApprovalOps {
	public static void register(final StandInServer s) {
	}
}
