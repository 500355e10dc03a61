// Part of the stand-in server (see StandInServer): the older version's settings, feedback, stop plan and device calls (http://api.insurer.example/mobileapi/system/v1/*, ...).
package standin;

public class OldSystemApi {
	static void register(final StandInServer server) {
	}
}
