// Server stand-in (see standin.StandInServer): the operations for leave (apply, history, audit, report-back),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class LeaveOps {
	public static void register(final StandInServer s) {
	}
}
