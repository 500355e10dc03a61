// Part of the stand-in server (see StandInServer): the static JSON files of the app's file hosts, served from this folder.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class StaticFiles {
	static void register(StandInServer server) {
		file(server, "/ftp/insurances.json", "insurances.json");
		file(server, "/city.json", "city.json");
		file(server, "/js/citys.json", "citys.json");
		for (String pictures : new String[] { "/ad/*", "/news/*", "/logo/*", "/icon/*", "/upload/ad/*" }) {
			server.route(pictures, new StandInServer.Endpoint() {
				@Override
				public Object handle(StandInServer.Call call) throws Exception {
					return picture(call.path);
				}
			});
		}
	}

	/** The pictures that the data names (ads, news, logos): a plain image a picture, its colour taken from its path. */
	static byte[] picture(String path) throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
		graphics.fillRect(0, 0, 64, 48);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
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
