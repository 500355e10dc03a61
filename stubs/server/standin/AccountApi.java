// Part of the stand-in server (see StandInServer): purse, red bags, coupons, messages, news and violations of the newer API.
package standin;

public class AccountApi {
	static void register(final StandInServer server) {
	}
}
