// Part of the stand-in server (see StandInServer): the home screen's calls of the newer API, api/v2/index/*.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class IndexApi {
	/** The newest version the server offers; a client below its versionCode is told to update. */
	public static JsonObject latestVersion;

	static void register(final StandInServer server) throws Exception {
		latestVersion = seed().getAsJsonObject("latestVersion");
		server.route("/yxbv21/api/v2/index/getstopmessage", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject seed = seed();
				JsonObject home = new JsonObject();
				home.add("tips", seed.get("tips"));
				home.add("advertising", seed.get("advertising"));
				home.addProperty("searchOpen", true);
				synchronized (server.state) {
					home.addProperty("yesterdayaverage", CarApi.yesterdayAverage());
				}
				JsonArray incomecar = new JsonArray();
				// Open to all; a session that is carried must be valid.
				if (call.session() != null) {
					State.Member member = call.member(server.state);
					synchronized (server.state) {
						incomecar = CarApi.incomeCars(member);
						JsonObject balances = AccountApi.balances(member);
						home.add("countredbag", balances.get("redbag"));
						home.add("countcoupon", balances.get("coupon"));
					}
				}
				home.add("incomecar", incomecar);
				home.addProperty("carnum", String.valueOf(incomecar.size()));
				return StandInServer.ok(home);
			}
		});
		server.route("/yxbv21/api/v2/index/checkversion", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject latest = latestVersion;
				int version = call.parameter().has("version") ? call.parameter().get("version").getAsInt() : 0;
				JsonObject update = new JsonObject();
				update.addProperty("update", version < latest.get("versionCode").getAsInt());
				update.add("check", latest);
				return StandInServer.ok(update);
			}
		});
	}

	static JsonObject seed() throws Exception {
		return JsonParser.parseString(StandInServer.readFile("seed.json")).getAsJsonObject();
	}
}
