// Server stand-in (see standin.StandInServer): the operations for costs (applications, progress, my cost, region costs),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class CostOps {
	public static void register(final StandInServer s) {
	}
}
