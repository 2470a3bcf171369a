// Server stand-in (see standin.StandInServer): the operations for background work and settings. They are served
// elsewhere: the error-log upload AcceptFile by StandInServer itself, the customer reloads GetOfficeTerminalInfo and
// GetOfficeAgentInfo by SignInOps, the resent reports InsertTrip and InsertLogFill by TripLogOps.
package standin.ops;

import standin.StandInServer;

public class BackgroundOps {
	public static void register(final StandInServer s) {
	}
}
