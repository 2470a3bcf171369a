// Server stand-in (see standin.StandInServer): the operations for key terminals and my office (wages, payments, sales, materiel, appraisals),
// computed from the records.
package standin.ops;

import standin.StandInServer;

public class OfficeOps {
	public static void register(final StandInServer s) {
	}
}
