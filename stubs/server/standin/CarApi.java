// Part of the stand-in server (see StandInServer): the member's cars, api/v2/member/cars and car.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class CarApi {
	private static int nextCarId = 100;

	static void register(final StandInServer server) {
		server.route("/yxbv21/api/v2/member/cars", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				int page = parameter.has("page") ? parameter.get("page").getAsInt() : 1;
				int size = parameter.has("pagesize") ? parameter.get("pagesize").getAsInt() : 10;
				JsonArray content = new JsonArray();
				synchronized (server.state) {
					List<JsonObject> cars = member.cars;
					for (int i = (page - 1) * size; i < Math.min(cars.size(), page * size); i++) {
						content.add(cars.get(i));
					}
					JsonObject page0 = new JsonObject();
					page0.add("content", content);
					page0.addProperty("lastPage", page * size >= cars.size());
					JsonObject datas = new JsonObject();
					datas.add("cars", page0);
					return StandInServer.ok(datas);
				}
			}
		});
		server.route("/yxbv21/api/v2/member/car", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				JsonObject fields = parameter.has("car") ? parameter.getAsJsonObject("car") : parameter;
				JsonElement carId = parameter.has("carId") ? parameter.get("carId") : fields.get("id");
				JsonObject car = null;
				synchronized (server.state) {
					if (carId != null && !carId.isJsonNull()) {
						car = find(member, carId.getAsInt());
						if (car == null) {
							throw new StandInServer.Refused(1, "车辆不存在");
						}
					} else {
						car = new JsonObject();
						car.addProperty("id", nextCarId++);
						member.cars.add(car);
					}
					for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
						if (!field.getKey().equals("id") && !field.getKey().equals("type") && !field.getKey().equals("carId")) {
							car.add(field.getKey(), field.getValue());
						}
					}
				}
				JsonObject datas = new JsonObject();
				datas.add("car", car);
				return StandInServer.ok(datas);
			}
		});
	}

	static JsonObject find(State.Member member, int carId) {
		for (JsonObject car : member.cars) {
			if (car.get("id").getAsInt() == carId) {
				return car;
			}
		}
		return null;
	}

	/** The home screen's income per car: each car of the member with its stop state and earnings. */
	static JsonArray incomeCars(State.Member member) {
		JsonArray incomecar = new JsonArray();
		for (JsonObject car : member.cars) {
			JsonObject income = new JsonObject();
			income.addProperty("carid", car.get("id").getAsInt());
			income.addProperty("plateNumber", car.has("platesNumber") ? car.get("platesNumber").getAsString() : "");
			income.addProperty("isStop", 0);
			income.addProperty("tomorrowexpected", 0);
			income.addProperty("countIncome", 0);
			income.addProperty("countcoupon", 0);
			incomecar.add(income);
		}
		return incomecar;
	}
}
