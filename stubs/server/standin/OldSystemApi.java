// Part of the stand-in server (see StandInServer): the older version's settings, feedback, stop plan and device calls (http://api.insurer.example/mobileapi/system/v1/*, ...).
// The older app posts {"request-head":{...},"request-body":{params}}, the member as userid and sessionid among the params.
// Replies are the envelope: status 0 with datas for the calls the app parses, and status 1 for the calls whose callers read
// only the header's status (updatepushsetting, opinion, updatedevice), which is what those callers test for success.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class OldSystemApi {
	/** The push switches of each member, as the app's SelectPush: 1 on, 0 off. */
	public static final Map<Integer, JsonObject> pushSettings = new LinkedHashMap<Integer, JsonObject>();
	public static final Map<Integer, List<String>> opinions = new LinkedHashMap<Integer, List<String>>();
	/** The push device each member's app sent last (baiduappid, baiduchannelid, baiduuserid, devicetoken, type). */
	public static final Map<Integer, JsonObject> devices = new LinkedHashMap<Integer, JsonObject>();
	/** The stop days planned for each car, yyyy-MM-dd; those up to today are done and stay. */
	public static final Map<Long, TreeSet<String>> stopDays = new LinkedHashMap<Long, TreeSet<String>>();
	private static final String[] PUSH_TYPES = { null, "accountnotice", "integralnotice", "startstopnotice" };
	/** Cars the stop plan adds are numbered apart from those of the newer API (CarApi). */
	private static long nextCarId = 1000;

	static void register(final StandInServer server) throws Exception {
		final JsonObject seed = JsonParser.parseString(StandInServer.readFile("seed-oldsystem.json")).getAsJsonObject();
		final int perDay = seed.get("integrationPerStopDay").getAsInt();
		server.route("/mobileapi/system/v1/selectpushsetting.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				synchronized (server.state) {
					return StandInServer.ok(pushSetting(seed, OldApi.member(server, OldApi.params(call))));
				}
			}
		});
		server.route("/mobileapi/system/v1/selectpushonesetting.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				synchronized (server.state) {
					String key = pushType(OldApi.params(call));
					JsonObject one = new JsonObject();
					one.add(key, pushSetting(seed, OldApi.member(server, OldApi.params(call))).get(key));
					return StandInServer.ok(one);
				}
			}
		});
		server.route("/mobileapi/system/v1/updatepushsetting.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = OldApi.params(call);
				synchronized (server.state) {
					State.Member member = OldApi.member(server, params);
					String key = pushType(params);
					int status = params.has("status") ? params.get("status").getAsInt() : -1;
					if (status != 0 && status != 1) {
						throw new StandInServer.Refused(20, "推送状态无效");
					}
					pushSetting(seed, member).addProperty(key, status);
				}
				return StandInServer.envelope(1, "成功", null);
			}
		});
		server.route("/mobileapi/system/v1/opinion.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = OldApi.params(call);
				String content = params.has("content") ? params.get("content").getAsString().trim() : "";
				if (content.isEmpty() || content.length() > seed.get("opinionMaxLength").getAsInt()) {
					throw new StandInServer.Refused(20, "反馈内容为空或过长");
				}
				synchronized (server.state) {
					State.Member member = OldApi.member(server, params);
					if (!opinions.containsKey(member.id)) {
						opinions.put(member.id, new ArrayList<String>());
					}
					opinions.get(member.id).add(content);
				}
				return StandInServer.envelope(1, "成功", null);
			}
		});
		server.route("/mobileapi/system/v1/updatedevice.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = OldApi.params(call);
				for (String key : new String[] { "baiduappid", "baiduuserid", "baiduchannelid" }) {
					if (!params.has(key) || params.get(key).isJsonNull()) {
						throw new StandInServer.Refused(20, "缺少" + key);
					}
				}
				JsonObject device = new JsonObject();
				for (String key : new String[] { "baiduappid", "baiduuserid", "baiduchannelid", "devicetoken", "type" }) {
					device.add(key, params.get(key));
				}
				synchronized (server.state) {
					devices.put(OldApi.member(server, params).id, device);
				}
				return StandInServer.envelope(1, "成功", null);
			}
		});
		server.route("/mobileapi/member/v1/carstopdata.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				String today = LocalDate.now().toString();
				JsonObject datas = new JsonObject();
				JsonArray oldDays = new JsonArray();
				JsonArray newDays = new JsonArray();
				synchronized (server.state) {
					JsonObject car = car(OldApi.member(server, OldApi.params(call)));
					if (car != null) {
						JsonObject shown = new JsonObject();
						shown.addProperty("carid", car.get("id").getAsLong());
						shown.addProperty("ticket", CarApi.plates(car));
						datas.add("car", shown);
						for (String day : days(car)) {
							JsonObject stop = new JsonObject();
							stop.addProperty("stopday", day);
							stop.addProperty("earnpoints", perDay);
							(day.compareTo(today) > 0 ? newDays : oldDays).add(stop);
						}
					}
				}
				datas.add("oldstopdays", oldDays);
				datas.add("newstopdays", newDays);
				JsonObject expected = new JsonObject();
				expected.addProperty("expectedintegration", perDay * newDays.size());
				datas.add("expectedintegration", expected);
				return StandInServer.ok(datas);
			}
		});
		server.route("/mobileapi/member/v1/compute.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = OldApi.params(call);
				synchronized (server.state) {
					OldApi.member(server, params);
				}
				JsonObject datas = new JsonObject();
				datas.addProperty("integration", perDay * futureDays(params.get("stopdays")).size());
				return StandInServer.ok(datas);
			}
		});
		server.route("/mobileapi/member/v1/pointsset.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = OldApi.params(call);
				TreeSet<String> days = futureDays(params.get("pointssetsdays"));
				long carid = params.has("carid") ? params.get("carid").getAsLong() : 0;
				String ticket = params.has("ticket") ? params.get("ticket").getAsString().trim() : "";
				synchronized (server.state) {
					State.Member member = OldApi.member(server, params);
					JsonObject car = car(member);
					if (car == null) {
						if (ticket.isEmpty()) {
							throw new StandInServer.Refused(20, "缺少车牌号");
						}
						car = new JsonObject();
						car.addProperty("id", nextCarId++);
						car.addProperty("platesNumber", ticket);
						member.cars.add(car);
					} else if (carid != 0 && carid != car.get("id").getAsLong()) {
						throw new StandInServer.Refused(20, "车辆不存在");
					}
					TreeSet<String> plan = days(car);
					plan.tailSet(LocalDate.now().toString(), false).clear();
					plan.addAll(days);
					List<JsonObject> expect = OldApi.account(member).expect;
					expect.clear();
					for (String day : plan.tailSet(LocalDate.now().toString(), false)) {
						JsonObject expected = new JsonObject();
						expected.addProperty("stopday", day);
						expected.addProperty("expectedintegration", String.format("%.2f", perDay / 100.0));
						expect.add(expected);
					}
					JsonObject datas = new JsonObject();
					datas.addProperty("carid", car.get("id").getAsLong());
					return StandInServer.ok(datas);
				}
			}
		});
	}

	/** The member's car, the first of the member's cars as in the older login's reply (OldApi.dologin). */
	static JsonObject car(State.Member member) {
		return member.cars.isEmpty() ? null : member.cars.get(0);
	}

	static TreeSet<String> days(JsonObject car) {
		long id = car.get("id").getAsLong();
		if (!stopDays.containsKey(id)) {
			stopDays.put(id, new TreeSet<String>());
		}
		return stopDays.get(id);
	}

	static JsonObject pushSetting(JsonObject seed, State.Member member) {
		if (!pushSettings.containsKey(member.id)) {
			pushSettings.put(member.id, seed.getAsJsonObject("pushsetting").deepCopy());
		}
		return pushSettings.get(member.id);
	}

	/** Type 1 is the account (income) notice, 2 the points (expense) notice, 3 the stop plan notice. */
	static String pushType(JsonObject params) {
		int type = params.has("type") ? params.get("type").getAsInt() : 0;
		if (type < 1 || type >= PUSH_TYPES.length) {
			throw new StandInServer.Refused(20, "推送类型无效");
		}
		return PUSH_TYPES[type];
	}

	/** The days of a list, each a valid yyyy-MM-dd after today; a plan can't change a day that has come. */
	static TreeSet<String> futureDays(JsonElement list) {
		TreeSet<String> days = new TreeSet<String>();
		if (list != null && list.isJsonArray()) {
			for (JsonElement day : list.getAsJsonArray()) {
				try {
					if (LocalDate.parse(day.getAsString()).isAfter(LocalDate.now())) {
						days.add(day.getAsString());
						continue;
					}
				} catch (DateTimeParseException e) {
				}
				throw new StandInServer.Refused(20, "停驶日期无效: " + day.getAsString());
			}
		}
		return days;
	}
}
