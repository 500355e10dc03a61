// Part of the stand-in server (see StandInServer): messages, news and violation queries of the newer API.
package standin;

public class InfoApi {
	static void register(final StandInServer server) {
	}
}
