// Part of the stand-in server (see StandInServer): insuring and orders: api/v2/order/*, api/v3/ocr/upload and api/v3/order/uploadOrderImage.
package standin;

public class OrderApi {
	static void register(final StandInServer server) {
	}
}
