// Part of the stand-in server (see StandInServer): the member's account: purse, red bags and coupons of the newer API.
package standin;

public class AccountApi {
	static void register(final StandInServer server) {
	}
}
