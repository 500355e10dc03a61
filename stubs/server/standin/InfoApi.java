// Part of the stand-in server (see StandInServer): messages, news and violation queries of the newer API.
// Seed data: seed-info.json (news, the messages each member starts with, the violations on record per plate);
// the violation cities and their rules are the static citys.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoApi {
	private static JsonObject seed;
	private static JsonArray citys;
	/** Each member's messages (msgType 1 account, 3 system) with their readFlag, by member id. */
	private static final Map<Integer, List<JsonObject>> messages = new HashMap<Integer, List<JsonObject>>();
	/** The numbers and city each member last queried a plate with, by member id and plate. */
	private static final Map<Integer, Map<String, JsonObject>> queried = new HashMap<Integer, Map<String, JsonObject>>();

	static void register(final StandInServer server) throws Exception {
		seed = JsonParser.parseString(StandInServer.readFile("seed-info.json")).getAsJsonObject();
		citys = JsonParser.parseString(StandInServer.readFile("citys.json")).getAsJsonArray();

		server.route("/yxbv21/api/v2/member/msg", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				int msgType = parameter.has("msgType") ? parameter.get("msgType").getAsInt() : -1;
				List<JsonObject> list = new ArrayList<JsonObject>();
				synchronized (server.state) {
					for (JsonObject msg : messagesOf(member)) {
						if (msgType < 0 || msg.get("msgType").getAsInt() == msgType) {
							list.add(msg.deepCopy());
						}
					}
				}
				Collections.sort(list, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
					}
				});
				JsonObject datas = new JsonObject();
				datas.add("msgs", StandInServer.page(list, parameter, 10));
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/updatemsg", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				int msgType = call.parameter().get("msgType").getAsInt();
				synchronized (server.state) {
					member.newMsgCount = 0;
					for (JsonObject msg : messagesOf(member)) {
						if (msg.get("msgType").getAsInt() == msgType) {
							msg.addProperty("readFlag", 1);
						}
						member.newMsgCount += 1 - msg.get("readFlag").getAsInt();
					}
				}
				return StandInServer.ok(null);
			}
		});

		server.route("/yxbv21/api/v2/news/lastnews", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonElement news : seed.getAsJsonArray("news")) {
					JsonObject item = news.getAsJsonObject().deepCopy();
					item.remove("body");
					list.add(item);
				}
				Collections.sort(list, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return b.get("id").getAsInt() - a.get("id").getAsInt();
					}
				});
				JsonObject datas = new JsonObject();
				datas.add("lastnews", StandInServer.page(list, call.parameter(), 10));
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/new/*", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				for (JsonElement news : seed.getAsJsonArray("news")) {
					JsonObject item = news.getAsJsonObject();
					if (item.get("id").getAsString().equals(call.lastSegment())) {
						return "<html><head><title>" + item.get("name").getAsString() + "</title></head><body><h1>"
								+ item.get("name").getAsString() + "</h1><p>" + item.get("body").getAsString() + "</p></body></html>";
					}
				}
				throw new StandInServer.Refused(1, "资讯不存在");
			}
		});

		server.route("/yxbv21/api/v2/member/violation/car", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				String plate = string(call.parameter(), "platesNumber");
				JsonObject datas = new JsonObject();
				synchronized (server.state) {
					JsonObject last = queriedOf(member).get(plate);
					JsonObject car = null;
					for (JsonObject each : member.cars) {
						if (plate.equals(string(each, "platesNumber"))) {
							car = each;
						}
					}
					if (last == null && car == null) {
						throw new StandInServer.Refused(1, "车辆不存在");
					}
					datas.addProperty("engineNumber", last != null ? string(last, "engineNumber") : string(car, "engineNumber"));
					datas.addProperty("vehicleIdentificationNumber", last != null
							? string(last, "vehicleIdentificationNumber") : string(car, "vehicleLdentificationNumber"));
					JsonObject city = city(last != null ? string(last, "cityCode") : string(car, "commonAreaCode"));
					datas.addProperty("provinceCode", city == null ? "" : string(city, "province_code"));
					datas.addProperty("cityCode", city == null ? "" : string(city, "city_code"));
					if (city != null) {
						JsonObject area = new JsonObject();
						area.addProperty("classa", city.get("classa").getAsInt());
						area.addProperty("engine", city.get("engine").getAsInt());
						area.addProperty("city", string(city, "city_name"));
						datas.add("violationArea", area);
					}
				}
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/violation/query", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				String plate = string(parameter, "platesNumber");
				String engineNumber = string(parameter, "engineNumber");
				JsonObject city = city(string(parameter, "cityCode"));
				if (city == null || !string(city, "province_code").equals(string(parameter, "provinceCode"))) {
					throw new StandInServer.Refused(1, "不支持该城市的查询");
				}
				if (plate.length() == 0) {
					throw new StandInServer.Refused(1, "请输入车牌号");
				}
				if (city.get("engine").getAsInt() == 1 && engineNumber.length() == 0
						|| city.get("classa").getAsInt() == 1 && string(parameter, "vehicleIdentificationNumber").length() == 0) {
					throw new StandInServer.Refused(1, "请输入发动机号或者车架号");
				}
				JsonObject onRecord = seed.getAsJsonObject("violations").getAsJsonObject(plate);
				if (onRecord != null && city.get("engine").getAsInt() == 1
						&& !string(onRecord, "engineNumber").equalsIgnoreCase(engineNumber)) {
					throw new StandInServer.Refused(1, "发动机号与车牌不符");
				}
				synchronized (server.state) {
					queriedOf(member).put(plate, parameter);
				}
				JsonArray content = new JsonArray();
				if (onRecord != null) {
					for (JsonElement record : onRecord.getAsJsonArray("records")) {
						if (string(record.getAsJsonObject(), "cityCode").equals(string(city, "city_code"))) {
							JsonObject violation = record.getAsJsonObject().deepCopy();
							violation.remove("cityCode");
							content.add(violation);
						}
					}
				}
				JsonObject violations = new JsonObject();
				violations.add("content", content);
				JsonObject datas = new JsonObject();
				datas.add("violations", violations);
				return StandInServer.ok(datas);
			}
		});
	}

	/** A member's messages, given the seed's on first use. */
	static List<JsonObject> messagesOf(State.Member member) {
		List<JsonObject> list = messages.get(member.id);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			for (JsonElement msg : seed.getAsJsonArray("messages")) {
				JsonObject copy = msg.getAsJsonObject().deepCopy();
				copy.addProperty("readFlag", 0);
				list.add(copy);
			}
			messages.put(member.id, list);
			member.newMsgCount = list.size();
		}
		return list;
	}

	private static Map<String, JsonObject> queriedOf(State.Member member) {
		if (!queried.containsKey(member.id)) {
			queried.put(member.id, new HashMap<String, JsonObject>());
		}
		return queried.get(member.id);
	}

	/** The city of citys.json with that code, with its province's code added; null for none. */
	private static JsonObject city(String cityCode) {
		for (JsonElement province : citys) {
			for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citys")) {
				if (string(city.getAsJsonObject(), "city_code").equals(cityCode)) {
					JsonObject found = city.getAsJsonObject().deepCopy();
					found.add("province_code", province.getAsJsonObject().get("province_code"));
					return found;
				}
			}
		}
		return null;
	}

	private static String string(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
