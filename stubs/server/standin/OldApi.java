// Part of the stand-in server (see StandInServer): the older version's backend (http://api.insurer.example/mobileapi/...v1/*.json): ads, login, quotes, orders, balances and points.
package standin;

public class OldApi {
	static void register(final StandInServer server) {
	}
}
