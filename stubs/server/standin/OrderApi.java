// Part of the stand-in server (see StandInServer): the member's orders: api/v2/order/* and api/v3/order/uploadOrderImage.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {
	private static final String IMAGE = "http://api.example/yxbv21/api/v3/order/orderImage/";
	private static final Map<Integer, List<JsonObject>> orders = new LinkedHashMap<Integer, List<JsonObject>>();
	private static final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
	private static int nextOrderId = 1001;

	static void register(final StandInServer server) {
		server.route("/yxbv21/api/v2/order/myorders", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				synchronized (orders) {
					JsonObject datas = new JsonObject();
					datas.add("orders", StandInServer.page(of(member), call.parameter(), 20));
					return StandInServer.ok(datas);
				}
			}
		});
		server.route("/yxbv21/api/v2/order/update/*", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				synchronized (orders) {
					JsonObject order = find(member, call.lastSegment());
					int state = order.get("orderState").getAsInt();
					if (state == 3) {
						throw new StandInServer.Refused(-1, "订单已取消");
					}
					if (state != 1 && !(order.get("neworder").getAsBoolean() && (state == 7 || state == 8))) {
						throw new StandInServer.Refused(-1, "订单不能取消");
					}
					order.addProperty("orderState", 3);
				}
				return StandInServer.ok(null);
			}
		});
		server.route("/yxbv21/api/v2/order/getPayUrl", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject payment = new JsonObject();
				synchronized (orders) {
					JsonObject order = find(member, string(call.parameter(), "orderId"));
					int state = order.get("orderState").getAsInt();
					if (!order.get("neworder").getAsBoolean() || (state != 1 && state != 7 && state != 8)) {
						throw new StandInServer.Refused(-1, "订单不能支付");
					}
					int total = JsonParser.parseString(order.get("rsInsuraces").getAsString()).getAsJsonObject()
							.getAsJsonObject("totalPremium").get("totalPremium").getAsInt();
					payment.addProperty("payurl", "http://static.app.example/pay/index.html?orderId="
							+ order.get("orderId").getAsString() + "&amount=" + total);
				}
				JsonObject wrapper = new JsonObject();
				wrapper.add("payment", payment);
				JsonObject datas = new JsonObject();
				datas.add("payment", wrapper);
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/order/getOrderImage", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject orderImage = new JsonObject();
				synchronized (orders) {
					String orderId = find(member, string(call.parameter(), "orderId")).get("orderId").getAsString();
					orderImage.addProperty("bizPicLink", images.containsKey(orderId + "/bizFile") ? IMAGE + orderId + "/bizFile" : "");
					orderImage.addProperty("forcePicLink", images.containsKey(orderId + "/forceFile") ? IMAGE + orderId + "/forceFile" : "");
				}
				JsonObject datas = new JsonObject();
				datas.add("orderImage", orderImage);
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v3/order/orderImage/*", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				synchronized (orders) {
					byte[] image = images.get(call.path.substring(call.path.indexOf("orderImage/") + 11));
					if (image == null) {
						throw new StandInServer.Refused(-5, "图片不存在");
					}
					return image;
				}
			}
		});
		// Uploads carry no envelope, so the order is found by its id alone.
		server.route("/yxbv21/api/v3/order/uploadOrderImage", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				Map<String, byte[]> parts = call.parts();
				String orderId = parts.containsKey("orderId") ? new String(parts.get("orderId"), StandardCharsets.UTF_8) : "";
				synchronized (orders) {
					JsonObject order = null;
					for (List<JsonObject> list : orders.values()) {
						for (JsonObject each : list) {
							if (each.get("orderId").getAsString().equals(orderId)) {
								order = each;
							}
						}
					}
					if (order == null) {
						throw new StandInServer.Refused(-5, "订单不存在");
					}
					int state = order.get("orderState").getAsInt();
					if (order.get("neworder").getAsBoolean() || (state != 1 && state != 4)) {
						throw new StandInServer.Refused(-1, "该订单不能上传保单");
					}
					boolean any = false;
					for (String name : new String[] { "bizFile", "forceFile" }) {
						if (parts.containsKey(name) && parts.get(name).length > 0) {
							images.put(orderId + "/" + name, parts.get(name));
							any = true;
						}
					}
					if (!any) {
						throw new StandInServer.Refused(-1, "请上传保单照片");
					}
					order.addProperty("orderState", 2);
				}
				return StandInServer.ok(null);
			}
		});
		// order/{orderId}/{bizOrderNo}: the policy number of an order that waits for one.
		server.route("/yxbv21/api/v2/order/*", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				String[] ids = call.path.substring("/yxbv21/api/v2/order/".length()).split("/", -1);
				if (ids.length != 2) {
					throw new StandInServer.Refused(-5, "no such endpoint: " + call.path);
				}
				synchronized (orders) {
					JsonObject order = find(member, ids[0]);
					int state = order.get("orderState").getAsInt();
					if (order.get("neworder").getAsBoolean() || (state != 1 && state != 4)) {
						throw new StandInServer.Refused(-1, "该订单不能提交保单号");
					}
					if (ids[1].trim().isEmpty()) {
						throw new StandInServer.Refused(-1, "请输入保单号");
					}
					order.addProperty("bizOrderNo", ids[1]);
					order.addProperty("orderState", 2);
				}
				return StandInServer.ok(null);
			}
		});
	}

	/** Places the seed orders (seed-order.json) for a member, each with a new id and its totals, and returns them. */
	public static List<JsonObject> placeOrders(State.Member member) throws Exception {
		JsonArray seed = JsonParser.parseString(StandInServer.readFile("seed-order.json")).getAsJsonObject().getAsJsonArray("orders");
		List<JsonObject> placed = new ArrayList<JsonObject>();
		synchronized (orders) {
			for (JsonElement each : seed) {
				JsonObject order = each.getAsJsonObject().deepCopy();
				JsonObject rs = order.getAsJsonObject("rsInsuraces");
				JsonObject force = rs.getAsJsonObject("force");
				int total = force.get("forcePremium").getAsInt() + force.get("vehicleTaxPremium").getAsInt();
				force.addProperty("forceTotalPremium", total);
				for (JsonElement line : rs.getAsJsonArray("insurances")) {
					total += Math.round(Double.parseDouble(line.getAsJsonObject().get("premium").getAsString()) * 100);
				}
				JsonObject totalPremium = new JsonObject();
				totalPremium.addProperty("totalPremium", total);
				rs.add("totalPremium", totalPremium);
				order.addProperty("rsInsuraces", rs.toString());
				order.addProperty("orderId", String.valueOf(nextOrderId++));
				of(member).add(order);
				placed.add(order);
			}
		}
		return placed;
	}

	private static List<JsonObject> of(State.Member member) {
		List<JsonObject> list = orders.get(member.id);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			orders.put(member.id, list);
		}
		return list;
	}

	private static JsonObject find(State.Member member, String orderId) {
		for (JsonObject order : of(member)) {
			if (order.get("orderId").getAsString().equals(orderId)) {
				return order;
			}
		}
		throw new StandInServer.Refused(-5, "订单不存在");
	}

	private static String string(JsonObject parameter, String key) {
		return parameter.has(key) ? parameter.get(key).getAsString() : "";
	}
}
