// Part of the stand-in server (see StandInServer): insuring a car: the city list's file (city.json, served by StaticFiles)
// and reading a car's papers from a photo (api/v3/ocr/upload).
// The upload is multipart/form-data without the envelope: a text part carId and a file part bizFile. This server can't
// read a photo: what it "reads" is computed from the file's bytes (a SHA-1 of them gives the VIN, the engine number,
// the register date and the brand), laid over the fields of the carId's car when some member has that car. An empty or
// missing file, or one too small to hold a readable picture (under 1 KB), is refused with status -1 and a message.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class InsureApi {
	static final int MIN_READABLE = 1024;
	static final String[] BRANDS = {"大众朗逸 SVW7167", "丰田卡罗拉 TV7164", "本田雅阁 HG7240", "别克英朗 SGM7158", "日产轩逸 DFL7162"};

	static void register(final StandInServer server) {
		server.route("/yxbv21/api/v3/ocr/upload", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				Map<String, byte[]> parts = call.parts();
				byte[] photo = parts.get("bizFile");
				if (photo == null || photo.length == 0) {
					throw new StandInServer.Refused(-1, "请上传行驶证照片");
				}
				if (photo.length < MIN_READABLE) {
					throw new StandInServer.Refused(-1, "照片无法识别，请重新上传");
				}
				String carId = parts.containsKey("carId") ? new String(parts.get("carId"), StandardCharsets.UTF_8).trim() : "";
				JsonObject car = new JsonObject();
				synchronized (server.state) {
					JsonObject known = carId.matches("\\d+") ? findCar(server.state, Integer.parseInt(carId)) : null;
					if (known != null) {
						car = known.deepCopy();
					}
				}
				byte[] hash = MessageDigest.getInstance("SHA-1").digest(photo);
				StringBuilder hex = new StringBuilder();
				for (byte b : hash) {
					hex.append(String.format("%02X", b));
				}
				car.addProperty("vehicleLdentificationNumber", "LSV" + hex.substring(0, 14));
				car.addProperty("engineNumber", hex.substring(14, 22));
				car.addProperty("registerTime", String.format("%d-%02d-%02d", 2005 + (hash[0] & 0xff) % 10,
						1 + (hash[1] & 0xff) % 12, 1 + (hash[2] & 0xff) % 28));
				car.addProperty("brandType", BRANDS[(hash[3] & 0xff) % BRANDS.length]);
				JsonObject datas = new JsonObject();
				datas.add("car", car);
				return StandInServer.ok(datas);
			}
		});
	}

	static JsonObject findCar(State state, int carId) {
		for (int id = 1; state.memberById(id) != null; id++) {
			JsonObject car = CarApi.find(state.memberById(id), carId);
			if (car != null) {
				return car;
			}
		}
		return null;
	}
}
