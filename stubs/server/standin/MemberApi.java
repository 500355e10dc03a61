// Part of the stand-in server (see StandInServer): the member's account: SMS code, login, member info, message-alert settings and feedback (api/v2/member/*, api/v2/propose/*).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberApi {
	/** Each member's message-alert switches (set1 account, set2 system, set3), by member id. */
	private static final Map<Integer, JsonObject> settings = new HashMap<Integer, JsonObject>();
	/** The feedback received, each with the member's id and its content. */
	public static final List<JsonObject> proposals = new ArrayList<JsonObject>();

	static void register(final StandInServer server) {
		server.route("/yxbv21/api/v2/member/getauthcode", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				String phone = string(call.parameter(), "phone");
				if (!phone.matches("1\\d{10}")) {
					throw new StandInServer.Refused(-1, "手机号码格式不正确");
				}
				server.state.issueCode(phone);
				return StandInServer.ok(null);
			}
		});
		server.route("/yxbv21/api/v2/member/login", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject parameter = call.parameter();
				State.Member member = server.state.login(string(parameter, "phone"), string(parameter, "authcode"));
				if (member == null) {
					throw new StandInServer.Refused(-1, "验证码错误");
				}
				JsonObject datas = new JsonObject();
				synchronized (server.state) {
					JsonObject json = member(member);
					json.addProperty("session", member.session);
					datas.add("member", json);
				}
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/memberinfo", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject datas = AccountApi.balances(member);
				synchronized (server.state) {
					InfoApi.messagesOf(member);
					datas.add("member", member(member));
				}
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/set/get", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject datas = new JsonObject();
				synchronized (MemberApi.class) {
					datas.add("set", settings(member).deepCopy());
				}
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/set", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				synchronized (MemberApi.class) {
					JsonObject set = settings(member);
					for (String key : new String[] { "set1", "set2", "set3" }) {
						if (parameter.has(key)) {
							set.addProperty(key, parameter.get(key).getAsBoolean());
						}
					}
				}
				return StandInServer.ok(null);
			}
		});
		server.route("/yxbv21/api/v2/propose/put", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				String content = string(call.parameter(), "content").trim();
				if (content.isEmpty()) {
					throw new StandInServer.Refused(-1, "反馈内容不能为空");
				}
				JsonObject proposal = new JsonObject();
				proposal.addProperty("memberId", member.id);
				proposal.addProperty("content", content);
				synchronized (proposals) {
					proposals.add(proposal);
				}
				return StandInServer.ok(null);
			}
		});
	}

	/** The member as the app's MemberEntity reads it, without the session. */
	static JsonObject member(State.Member member) {
		JsonObject json = new JsonObject();
		json.addProperty("id", member.id);
		json.addProperty("phone", member.phone);
		json.addProperty("newMsgCount", member.newMsgCount);
		return json;
	}

	/** A member's alert switches; all on until the member changes them. */
	public static synchronized JsonObject settings(State.Member member) {
		JsonObject set = settings.get(member.id);
		if (set == null) {
			set = new JsonObject();
			set.addProperty("set1", true);
			set.addProperty("set2", true);
			set.addProperty("set3", true);
			settings.put(member.id, set);
		}
		return set;
	}

	private static String string(JsonObject parameter, String key) {
		JsonElement value = parameter.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
