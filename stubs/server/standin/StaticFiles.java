// Part of the stand-in server (see StandInServer): the static JSON files of the app's file hosts, served from this folder.
package standin;

public class StaticFiles {
	static void register(StandInServer server) {
		file(server, "/ftp/insurances.json", "insurances.json");
		file(server, "/city.json", "city.json");
		file(server, "/js/citys.json", "citys.json");
	}

	private static void file(StandInServer server, String path, final String name) {
		server.route(path, new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				return StandInServer.readFile(name);
			}
		});
	}
}
