// Part of the stand-in server (see StandInServer): the member's cars and their stop days, api/v2/member/cars, car,
// carinfo/{id}, car/del/{id} and stop/*.
//
// Earnings: a stopped day returns DAY_RATE yuan, and each further day stopped in the same week returns RISE more of it
// than the one before, so stopping k days of the week earns DAY_RATE * (k + RISE * k * (k - 1) / 2)
// (getexpectedearningdata lists that total for k = one..seven). A plan saved with k stopped days books each of its days
// at that total / k; the home screen's car shows tomorrow's booked amount as its expected earning. A car's earnings
// (its income) are the red bags of its plate in AccountApi's ledger.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CarApi {
	static final double DAY_RATE = 3.0;
	static final double RISE = 0.1;
	private static final String[] COUNTS = { "one", "two", "three", "four", "five", "six", "seven" };

	private static int nextCarId = 100;
	/** The stop days saved per car: date (yyyy-MM-dd) to the amount booked for it; a day driven has no entry. */
	private static final Map<Integer, TreeMap<String, Double>> stopDays = new HashMap<Integer, TreeMap<String, Double>>();

	static void register(final StandInServer server) {
		server.route("/yxbv21/api/v2/member/cars", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				synchronized (server.state) {
					JsonObject datas = new JsonObject();
					List<JsonObject> cars = new ArrayList<JsonObject>();
					for (JsonObject car : member.cars) {
						JsonObject shown = car.deepCopy();
						shown.addProperty("money", earnings(member, car));
						cars.add(shown);
					}
					datas.add("cars", StandInServer.page(cars, call.parameter(), 10));
					return StandInServer.ok(datas);
				}
			}
		});
		// Adds a car, or edits the one named by carId; a plate the member already has edits that car.
		server.route("/yxbv21/api/v2/member/car", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				JsonObject fields = parameter.has("car") ? parameter.getAsJsonObject("car") : parameter;
				JsonElement carId = parameter.has("carId") ? parameter.get("carId") : fields.get("id");
				String plate = fields.has("platesNumber") ? fields.get("platesNumber").getAsString().trim() : "";
				if (plate.isEmpty()) {
					throw new StandInServer.Refused(1, "车牌号不能为空");
				}
				JsonObject car = null;
				synchronized (server.state) {
					if (carId != null && !carId.isJsonNull()) {
						car = find(member, carId.getAsInt());
						if (car == null) {
							throw new StandInServer.Refused(1, "车辆不存在");
						}
					} else {
						for (JsonObject known : member.cars) {
							if (plate.equals(known.get("platesNumber").getAsString())) {
								car = known;
							}
						}
						if (car == null) {
							car = new JsonObject();
							car.addProperty("id", nextCarId++);
							member.cars.add(car);
						}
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
		server.route("/yxbv21/api/v2/member/carinfo/*", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject datas = new JsonObject();
				synchronized (server.state) {
					datas.add("car", owned(member, call.lastSegment()));
				}
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/car/del/*", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				synchronized (server.state) {
					JsonObject car = owned(member, call.lastSegment());
					member.cars.remove(car);
					stopDays.remove(car.get("id").getAsInt());
				}
				return StandInServer.ok(null);
			}
		});
		server.route("/yxbv21/api/v2/member/stop/getexpectedearningdata", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				call.member(server.state);
				JsonObject earn = new JsonObject();
				for (int k = 1; k <= 7; k++) {
					earn.addProperty(COUNTS[k - 1], earning(k));
				}
				JsonObject datas = new JsonObject();
				datas.add("earn", earn);
				return StandInServer.ok(datas);
			}
		});
		// The seven days from tomorrow, each 1 when stopped, 0 when driven.
		server.route("/yxbv21/api/v2/member/stop/getstopinformation", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject memberStopSet = new JsonObject();
				synchronized (server.state) {
					JsonObject parameter = call.parameter();
					Map<String, Double> days = days(owned(member, parameter.has("carId") ? parameter.get("carId").getAsString() : ""));
					for (int i = 1; i <= 7; i++) {
						String day = LocalDate.now().plusDays(i).toString();
						memberStopSet.addProperty(day, days.containsKey(day) ? 1 : 0);
					}
				}
				JsonObject datas = new JsonObject();
				datas.add("memberStopSet", memberStopSet);
				return StandInServer.ok(datas);
			}
		});
		// A week's plan: memberstopset [{index: 1..7 days after date, isflgt: "1" stopped | "0" driven}].
		server.route("/yxbv21/api/v2/member/stop/setstopinformation", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				if (!parameter.has("carId")) {
					throw new StandInServer.Refused(1, "请先添加车辆");
				}
				LocalDate date = LocalDate.parse(parameter.get("date").getAsString());
				JsonArray plan = parameter.getAsJsonArray("memberstopset");
				int stopped = 0;
				for (JsonElement day : plan) {
					stopped += "1".equals(day.getAsJsonObject().get("isflgt").getAsString()) ? 1 : 0;
				}
				synchronized (server.state) {
					Map<String, Double> days = days(owned(member, parameter.get("carId").getAsString()));
					for (JsonElement day : plan) {
						String key = date.plusDays(day.getAsJsonObject().get("index").getAsInt()).toString();
						if ("1".equals(day.getAsJsonObject().get("isflgt").getAsString())) {
							days.put(key, round(earning(stopped) / stopped));
						} else {
							days.remove(key);
						}
					}
				}
				return StandInServer.ok(null);
			}
		});
	}

	/** What stopping k days of a week earns in all. */
	static double earning(int k) {
		return round(DAY_RATE * (k + RISE * k * (k - 1) / 2));
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	static JsonObject find(State.Member member, int carId) {
		for (JsonObject car : member.cars) {
			if (car.get("id").getAsInt() == carId) {
				return car;
			}
		}
		return null;
	}

	/** The member's car with the id given, or a refusal. */
	static JsonObject owned(State.Member member, String carId) {
		JsonObject car = carId.matches("\\d+") ? find(member, Integer.parseInt(carId)) : null;
		if (car == null) {
			throw new StandInServer.Refused(1, "车辆不存在");
		}
		return car;
	}

	static TreeMap<String, Double> days(JsonObject car) {
		int id = car.get("id").getAsInt();
		if (!stopDays.containsKey(id)) {
			stopDays.put(id, new TreeMap<String, Double>());
		}
		return stopDays.get(id);
	}

	/** A car's earnings: the sum of the red bags of its plate in the member's ledger. */
	static BigDecimal earnings(State.Member member, JsonObject car) {
		return AccountApi.sum(member, AccountApi.REDBAG, plates(car));
	}

	/** A car's plates, empty for no car or a car without them. */
	static String plates(JsonObject car) {
		return car == null || !car.has("platesNumber") ? "" : car.get("platesNumber").getAsString();
	}

	/** The average, per car, of what the stop days booked for yesterday earn, across all members; 0 when there are none. */
	static double yesterdayAverage() {
		String yesterday = LocalDate.now().minusDays(1).toString();
		double sum = 0;
		int cars = 0;
		for (TreeMap<String, Double> days : stopDays.values()) {
			if (days.containsKey(yesterday)) {
				sum += days.get(yesterday);
				cars++;
			}
		}
		return cars == 0 ? 0 : round(sum / cars);
	}

	/** The home screen's income per car: each car of the member with tomorrow's stop state and its earnings. */
	static JsonArray incomeCars(State.Member member) {
		JsonArray incomecar = new JsonArray();
		String tomorrow = LocalDate.now().plusDays(1).toString();
		for (JsonObject car : member.cars) {
			TreeMap<String, Double> days = days(car);
			JsonObject entry = new JsonObject();
			entry.addProperty("carid", car.get("id").getAsInt());
			entry.addProperty("plateNumber", plates(car));
			entry.addProperty("isStop", days.containsKey(tomorrow) ? 1 : 0);
			entry.addProperty("tomorrowexpected", days.containsKey(tomorrow) ? days.get(tomorrow) : 0);
			entry.addProperty("countIncome", earnings(member, car));
			entry.addProperty("countcoupon", 0);
			incomecar.add(entry);
		}
		return incomecar;
	}
}
