// Server stand-in (see standin.StandInServer): the operations for trips and daily logs (reports, queries, visits, terminal sales),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class TripLogOps {
	public static void register(final StandInServer s) {
	}
}
