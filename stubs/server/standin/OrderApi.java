// Part of the stand-in server (see StandInServer): the member's orders: api/v2/order/* and api/v3/order/uploadOrderImage.
package standin;

public class OrderApi {
	static void register(final StandInServer server) {
	}
}
