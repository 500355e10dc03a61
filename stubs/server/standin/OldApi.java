// Part of the stand-in server (see StandInServer): the older version's backend (http://api.insurer.example/mobileapi/...v1/*.json): ads, login, quotes, orders, balances and points.
// The older app posts {"request-head":{...},"request-body":{params}}; replies are the envelope, status 0 with datas for the
// calls the app parses, and status 1 for the calls whose callers read only the header's status (setinsuranceorder,
// setgetinsuranceorderstatus), which is what those callers test for success.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OldApi {
	private static final String BASE = "/mobileapi/";
	private static final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
	private static JsonObject seed;
	private static long nextOrderId = 1000;

	/** A member's account in the older version: wallet, red bag, their records, insurance orders and expected income. */
	public static class Account {
		public double cash;
		public double redwallet;
		/** Records of the account, newest first, each as the app's IntegralWater. */
		public final List<JsonObject> water = new ArrayList<JsonObject>();
		/** Insurance orders, newest first, each as the app's MyInsuranceOrder. */
		public final List<JsonObject> orders = new ArrayList<JsonObject>();
		/** Expected income of the stop days planned, each as the app's Expect (stopday, expectedintegration). */
		public final List<JsonObject> expect = new ArrayList<JsonObject>();
	}

	static void register(final StandInServer server) throws Exception {
		seed = JsonParser.parseString(StandInServer.readFile("seed-old.json")).getAsJsonObject();
		server.route(BASE + "system/v1/getadinfo.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				return StandInServer.ok(seed.getAsJsonArray("ads"));
			}
		});
		server.route(BASE + "system/v1/getnewversion.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject latest = IndexApi.latestVersion;
				JsonObject version = new JsonObject();
				version.addProperty("productname", "Yuxianbao");
				version.addProperty("type", 1);
				version.addProperty("versionname", latest.get("versionName").getAsString());
				version.addProperty("versioncode", latest.get("versionCode").getAsString());
				version.addProperty("mode", 1);
				version.addProperty("download", latest.get("androidDownUrl").getAsString());
				version.addProperty("updatelog", latest.get("updateinfo").getAsString());
				return StandInServer.ok(version);
			}
		});
		server.route(BASE + "member/v1/sendphonecode.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				String phone = string(params(call), "phone");
				if (!phone.matches("^1[3-9]\\d{9}$")) {
					throw new StandInServer.Refused(20, "手机号码不正确");
				}
				server.state.issueCode(phone, 4);
				JsonObject sent = new JsonObject();
				sent.addProperty("phone", phone);
				return StandInServer.ok(sent);
			}
		});
		server.route(BASE + "member/v1/dologin.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = params(call);
				State.Member member = server.state.login(string(params, "phone"), string(params, "authcode"));
				if (member == null) {
					throw new StandInServer.Refused(20, "验证码不正确");
				}
				return StandInServer.ok(dologin(member));
			}
		});
		server.route(BASE + "balance/v1/totalbalance.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				Account account = account(member(server, params(call)));
				JsonObject total = new JsonObject();
				synchronized (server.state) {
					total.addProperty("exchangecash", money(account.cash));
					JsonArray expect = new JsonArray();
					for (JsonObject day : account.expect) {
						expect.add(day);
					}
					total.add("expect", expect);
				}
				return StandInServer.ok(total);
			}
		});
		server.route(BASE + "balance/v1/wallet.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				Account account = account(member(server, params(call)));
				JsonObject wallet = new JsonObject();
				wallet.addProperty("cash", money(account.cash));
				return StandInServer.ok(wallet);
			}
		});
		server.route(BASE + "balance/v1/redwalletmoney.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				Account account = account(member(server, params(call)));
				JsonObject red = new JsonObject();
				red.addProperty("redwalletmoney", money(account.redwallet));
				red.addProperty("useamount", money(seed.get("redbagPerOrder").getAsDouble()));
				return StandInServer.ok(red);
			}
		});
		server.route(BASE + "integral/v1/getintegralwater.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = params(call);
				Account account = account(member(server, params));
				int size = seed.get("waterPageSize").getAsInt();
				int start = params.has("start") ? params.get("start").getAsInt() : 0;
				JsonArray page = new JsonArray();
				synchronized (server.state) {
					for (int i = start * size; i < Math.min(account.water.size(), (start + 1) * size); i++) {
						page.add(account.water.get(i));
					}
				}
				JsonObject datas = new JsonObject();
				datas.add("integralwater", page);
				return StandInServer.ok(datas);
			}
		});
		server.route(BASE + "order/v1/getinscompany.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				member(server, params(call));
				return StandInServer.ok(seed.getAsJsonArray("companies"));
			}
		});
		server.route(BASE + "order/v1/valuationinsurance.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = params(call);
				member(server, params);
				int totalprice = params.has("totalprice") ? params.get("totalprice").getAsInt() : 0;
				int buyyear = params.has("buyyear") ? params.get("buyyear").getAsInt() : 0;
				int thisYear = Calendar.getInstance().get(Calendar.YEAR);
				if (totalprice <= 0 || totalprice >= 1000 || buyyear < thisYear - 20 || buyyear > thisYear
						|| string(params, "contact").isEmpty() || string(params, "phone").isEmpty()) {
					throw new StandInServer.Refused(20, "车辆信息不正确");
				}
				JsonObject rule = seed.getAsJsonObject("valuation");
				int age = params.has("isnewcar") && params.get("isnewcar").getAsInt() == 1 ? 0 : thisYear - buyyear;
				double factor = Math.max(rule.get("minFactor").getAsDouble(), 1 - rule.get("depreciationPerYear").getAsDouble() * age);
				JsonObject valuation = new JsonObject();
				valuation.addProperty("valuationInsurance",
						Math.round(rule.get("base").getAsDouble() + totalprice * 10000 * rule.get("rate").getAsDouble() * factor));
				return StandInServer.ok(valuation);
			}
		});
		server.route(BASE + "order/v1/setinsuranceorder.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = params(call);
				Account account = account(member(server, params));
				JsonObject company = company(params.has("insurancecompanyid") ? params.get("insurancecompanyid").getAsLong() : 0);
				int type = params.has("type") ? params.get("type").getAsInt() : 0;
				double redbag = (params.has("redbag") ? params.get("redbag").getAsInt() : 0) / 100.0;
				if (type == 2) {
					if (string(company, "tel").isEmpty()) {
						throw new StandInServer.Refused(20, "该保险公司不接受电话咨询");
					}
					return StandInServer.envelope(1, "成功", null);
				}
				synchronized (server.state) {
					if (type != 1 || company.get("istoorder").getAsInt() != 1) {
						throw new StandInServer.Refused(20, "该保险公司不接受在线投保");
					}
					if (redbag < 0 || redbag > Math.min(account.redwallet, seed.get("redbagPerOrder").getAsDouble()) + 0.001) {
						throw new StandInServer.Refused(20, "红包金额不正确");
					}
					JsonObject order = new JsonObject();
					order.addProperty("insuranceorderid", nextOrderId++);
					order.addProperty("status", 1);
					order.addProperty("ticket", string(params, "ticket"));
					order.addProperty("contact", string(params, "contact"));
					order.addProperty("phone", string(params, "phone"));
					order.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					order.addProperty("isgetinsuranceorder", 0);
					order.addProperty("redbag", money(redbag));
					order.add("insurancecompany", company);
					account.orders.add(0, order);
					if (redbag > 0) {
						account.redwallet -= redbag;
						record(account, "投保使用红包", 0, redbag);
					}
				}
				return StandInServer.envelope(1, "成功", null);
			}
		});
		server.route(BASE + "order/v1/myinsuranceorder.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				Account account = account(member(server, params(call)));
				JsonArray orders = new JsonArray();
				synchronized (server.state) {
					for (JsonObject order : account.orders) {
						orders.add(order);
					}
				}
				return StandInServer.ok(orders);
			}
		});
		server.route(BASE + "order/v1/setgetinsuranceorderstatus.json", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				JsonObject params = params(call);
				Account account = account(member(server, params));
				long id = params.has("insuranceorderid") ? params.get("insuranceorderid").getAsLong() : 0;
				synchronized (server.state) {
					for (JsonObject order : account.orders) {
						if (order.get("insuranceorderid").getAsLong() == id && order.get("isgetinsuranceorder").getAsInt() == 0) {
							// a policy received is an insurance done: the company's cash back goes to the wallet
							order.addProperty("isgetinsuranceorder", 1);
							order.addProperty("status", 2);
							double back = Double.parseDouble(string(order.getAsJsonObject("insurancecompany"), "integral"));
							account.cash += back;
							record(account, "投保返现", 1, back);
							return StandInServer.envelope(1, "成功", null);
						}
					}
				}
				throw new StandInServer.Refused(20, "没有待确认的保单");
			}
		});
	}

	/** The login reply of the older version for a member just logged in: a new session of its own, and the member's first car. */
	public static JsonObject dologin(State.Member member) {
		JsonObject dologin = new JsonObject();
		synchronized (member) {
			member.oldSessionid = UUID.randomUUID().toString();
			JsonObject car = member.cars.isEmpty() ? null : member.cars.get(0);
			dologin.addProperty("userid", member.id);
			dologin.addProperty("carid", car == null ? 0 : car.get("id").getAsLong());
			dologin.addProperty("ticket", CarApi.plates(car));
			dologin.addProperty("phone", member.phone);
			dologin.addProperty("sessionid", member.oldSessionid);
		}
		return dologin;
	}

	/** The member's account, opened on first use with the welcome red bag. */
	public static Account account(State.Member member) {
		synchronized (accounts) {
			Account account = accounts.get(member.id);
			if (account == null) {
				account = new Account();
				account.redwallet = seed.get("welcomeRedbag").getAsDouble();
				record(account, "新用户红包", 1, account.redwallet);
				accounts.put(member.id, account);
			}
			return account;
		}
	}

	static JsonObject params(StandInServer.Call call) {
		JsonElement body = call.body.get("request-body");
		return body != null && body.isJsonObject() ? body.getAsJsonObject() : call.body;
	}

	/** The member the call's userid and sessionid name; a call without a valid session is told to log in again (-6). */
	static State.Member member(StandInServer server, JsonObject params) {
		State.Member member = params.has("userid") ? server.state.memberById(params.get("userid").getAsLong()) : null;
		if (member == null || member.oldSessionid == null || !member.oldSessionid.equals(string(params, "sessionid"))) {
			throw new StandInServer.Refused(-6, "请重新登录");
		}
		return member;
	}

	static JsonObject company(long id) {
		for (JsonElement company : seed.getAsJsonArray("companies")) {
			if (company.getAsJsonObject().get("insurancecompanyid").getAsLong() == id) {
				return company.getAsJsonObject();
			}
		}
		throw new StandInServer.Refused(20, "保险公司不存在");
	}

	private static void record(Account account, String type, int minus, double money) {
		JsonObject water = new JsonObject();
		water.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		water.addProperty("integrationtype", type);
		water.addProperty("minus", minus);
		water.addProperty("money", money(money));
		account.water.add(0, water);
	}

	static String string(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}
}
