// Server stand-in (see standin.StandInServer): the operations for goods (shipping requests, delivery orders, returns),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class GoodsOps {
	public static void register(final StandInServer s) {
	}
}
