// Server stand-in (see standin.StandInServer): the operations for background work and settings (error logs, resending reports),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class BackgroundOps {
	public static void register(final StandInServer s) {
	}
}
