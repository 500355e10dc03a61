// Part of the stand-in server (see StandInServer): the member's account: purse, red bags and coupons of the newer API.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApi {
	/** Ledger type of the purse (cash) and of red bags, as the app sends them in "types". */
	public static final int PURSE = 1, REDBAG = 2;
	/** Each member's ledger, oldest first: the app's RedbagEntity fields (desca, createTime, inCome, expenditure, platesNumber) and type. */
	private static final Map<Integer, List<JsonObject>> ledgers = new HashMap<Integer, List<JsonObject>>();
	/** Each member's coupons: the app's CouponsEntity fields but overdue, which the date decides. */
	private static final Map<Integer, JsonArray> coupons = new HashMap<Integer, JsonArray>();
	private static JsonObject seed;

	static void register(final StandInServer server) throws Exception {
		seed = JsonParser.parseString(StandInServer.readFile("seed-account.json")).getAsJsonObject().getAsJsonObject("accounts");
		server.route("/yxbv21/api/v2/member/cashledger/findmembercashledgerlist", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				List<Integer> types = new ArrayList<Integer>();
				if (parameter.has("types")) {
					for (JsonElement type : parameter.getAsJsonArray("types")) {
						types.add(type.getAsJsonObject().get("type").getAsInt());
					}
				}
				JsonObject page;
				synchronized (server.state) {
					String plates = null;
					if (parameter.has("carid")) {
						plates = CarApi.plates(CarApi.find(member, parameter.get("carid").getAsInt()));
					}
					Map<Integer, BigDecimal> balance = new HashMap<Integer, BigDecimal>();
					List<JsonObject> rows = new ArrayList<JsonObject>();
					for (JsonObject entry : ledger(member)) {
						int type = entry.get("type").getAsInt();
						BigDecimal sum = amount(entry).add(balance.containsKey(type) ? balance.get(type) : BigDecimal.ZERO);
						balance.put(type, sum);
						if (types.contains(type) && ofCar(entry, plates)) {
							JsonObject row = entry.deepCopy();
							row.addProperty("balance", sum);
							rows.add(0, row);
						}
					}
					page = StandInServer.page(rows, parameter, 10);
				}
				JsonObject datas = new JsonObject();
				datas.add("memberCashLedger", page);
				return StandInServer.ok(datas);
			}
		});
		server.route("/yxbv21/api/v2/member/withdraw/savewithdraw", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonObject parameter = call.parameter();
				for (String key : new String[] { "money", "openBank", "province", "city", "openBranch", "accountName", "bankNumber", "identity" }) {
					if (!parameter.has(key) || parameter.get(key).getAsString().trim().isEmpty()) {
						throw new StandInServer.Refused(-1, "请填写完整的提现信息");
					}
				}
				BigDecimal money;
				try {
					money = new BigDecimal(parameter.get("money").getAsString().trim());
				} catch (NumberFormatException e) {
					throw new StandInServer.Refused(-1, "提现金额有误");
				}
				synchronized (server.state) {
					if (money.signum() <= 0) {
						throw new StandInServer.Refused(-1, "提现金额有误");
					}
					if (money.compareTo(sum(member, PURSE, null)) > 0) {
						throw new StandInServer.Refused(-13, "余额不足");
					}
					JsonObject entry = new JsonObject();
					entry.addProperty("type", PURSE);
					entry.addProperty("desca", "提现-" + parameter.get("openBank").getAsString());
					entry.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					entry.addProperty("inCome", 0);
					entry.addProperty("expenditure", money);
					ledger(member).add(entry);
				}
				return StandInServer.ok(null);
			}
		});
		server.route("/yxbv21/api/v2/member/getcoupons", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Call call) throws Exception {
				State.Member member = call.member(server.state);
				JsonArray list = new JsonArray();
				synchronized (server.state) {
					for (JsonElement coupon : coupons(member)) {
						JsonObject row = coupon.getAsJsonObject().deepCopy();
						row.addProperty("overdue", overdue(row));
						list.add(row);
					}
				}
				JsonObject datas = new JsonObject();
				datas.add("coupons", list);
				return StandInServer.ok(datas);
			}
		});
	}

	/** The member's balances as memberinfo gives them: money (purse) and redbag, the sums of their ledgers; coupon, the sum of the coupons still valid. */
	public static synchronized JsonObject balances(State.Member member) {
		BigDecimal coupon = BigDecimal.ZERO;
		for (JsonElement row : coupons(member)) {
			if (!overdue(row.getAsJsonObject())) {
				coupon = coupon.add(row.getAsJsonObject().get("money").getAsBigDecimal());
			}
		}
		JsonObject balances = new JsonObject();
		balances.addProperty("money", sum(member, PURSE, null));
		balances.addProperty("redbag", sum(member, REDBAG, null));
		balances.addProperty("coupon", coupon.toPlainString());
		return balances;
	}

	/** The sum of one ledger of the member, or of its entries for one car's plates: income less expenditure. */
	public static synchronized BigDecimal sum(State.Member member, int type, String plates) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject entry : ledger(member)) {
			if (entry.get("type").getAsInt() == type && ofCar(entry, plates)) {
				sum = sum.add(amount(entry));
			}
		}
		return sum;
	}

	private static boolean ofCar(JsonObject entry, String plates) {
		return plates == null || entry.has("platesNumber") && plates.equals(entry.get("platesNumber").getAsString());
	}

	private static BigDecimal amount(JsonObject entry) {
		BigDecimal amount = entry.has("inCome") ? entry.get("inCome").getAsBigDecimal() : BigDecimal.ZERO;
		return entry.has("expenditure") ? amount.subtract(entry.get("expenditure").getAsBigDecimal()) : amount;
	}

	private static boolean overdue(JsonObject coupon) {
		return coupon.get("expiryDate").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	/** The member's ledger, started from the seed for the member's phone the first time it is asked for. */
	private static synchronized List<JsonObject> ledger(State.Member member) {
		List<JsonObject> ledger = ledgers.get(member.id);
		if (ledger == null) {
			ledger = new ArrayList<JsonObject>();
			JsonObject account = seed.getAsJsonObject(member.phone);
			if (account != null && account.has("ledger")) {
				for (JsonElement entry : account.getAsJsonArray("ledger")) {
					ledger.add(entry.getAsJsonObject().deepCopy());
				}
			}
			ledgers.put(member.id, ledger);
		}
		return ledger;
	}

	private static synchronized JsonArray coupons(State.Member member) {
		JsonArray list = coupons.get(member.id);
		if (list == null) {
			JsonObject account = seed.getAsJsonObject(member.phone);
			list = account != null && account.has("coupons") ? account.getAsJsonArray("coupons").deepCopy() : new JsonArray();
			coupons.put(member.id, list);
		}
		return list;
	}
}
