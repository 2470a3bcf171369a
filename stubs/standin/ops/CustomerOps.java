// Server stand-in (see standin.StandInServer): the operations for customer profiles (terminals, agents, companies and their details),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class CustomerOps {
	public static void register(final StandInServer s) {
	}
}
