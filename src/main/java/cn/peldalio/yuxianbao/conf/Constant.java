/*
 * Groups the app's fixed values as nested static classes: request parameter names and their fixed
 * values, numeric type and status codes, API method names, paths relative to the API base address,
 * local directory names, broadcast action strings and a preferences store name. Several groups are
 * paired by name: Res.Method and Url hold the same method names, with the Url side adding a module
 * folder, a v1 segment and a .json suffix. Res.Key names line up with Res.Value entries for
 * platform, version and store. Nothing here holds state, and every member is a compile-time
 * constant.
 */
package cn.peldalio.yuxianbao.conf;

import android.annotation.SuppressLint;

public class Constant {

	/**
	 * Local codes for connection failure, connection timeout and encoding failure; their values
	 * sit far above the ResStatus codes 0, 1 and 20, so both sets can be tested against one int
	 * without clashing.
	 */
	public static final class Exception {
		public static final int CODE_CONNECTED_ERROR = 10000;// 连接错误
		public static final int CODE_CONNECTED_TIME = 10001;// 连接超时
		public static final int CODE_UNSUPPORTED_ENCORDER = 10003;// 编码失败
	}

	public static final class Res {
		/**
		 * Parameter and bundle key names, each string being the literal key: renaming a constant
		 * is harmless, but changing its value changes the key that is written and looked up.
		 */
		public static final class Key {

			/***
			 * 交互Common
			 ***/
			public static final String PLATFORM = "platform";
			public static final String VERSION = "version";
			public static final String STORE = "store";
			public static final String KEY = "key";
			public static final String USER_ID = "userid";
			public static final String TICKET = "ticket";
			public static final String STATUS = "status";
			public static final String STOP_HOODWINK = "stopHoodwink";
			public static final String INSURANCE_ORDER_ID = "insuranceorderid";
			public static final String TOTAL_PRICE = "totalprice";
			public static final String INPUT_BUNDLE = "inputBundle";

			/** 用户相关 **/
			public static final String PHONE = "phone";

			public static final String ID = "id";
			public static final String AUTH_CODE = "authcode";
			public static final String DUE_DATE = "duedate";
			public static final String STOPDAY = "stopday";
			public static final String CARID = "carid";
			public static final String VALUATION_INSURANCE = "valuationInsurance";
			public static final String BUY_YEAR = "buyyear";
			public static final String DEVICE_TOKEN = "devicetoken";
			public static final String INSURANCE_COMPANY_ID = "insurancecompanyid";
			public static final String START = "start";
			public static final String STOPDAY_S = "stopdays";
			public static final String IS_GET_INSURANCE_ORDER = "isgetinsuranceorder";
			public static final String SESSION_ID = "sessionid";
			public static final String TYPE = "type";
			public static final String IS_NEW_CAR = "isnewcar";
			public static final String CONTENT = "content";
			public static final String CONTACT = "contact";
			public static final String WEB_TITLE = "webTitle";
			public static final String WEB_URL = "webUrl";
			public static final String REQUEST_BODY = "request-body";
			public static final String REQUEST_HEAD = "request-head";
			public static final String RESPONSE_HEAD = "response-head";
			public static final String RESPONSE_BODY = "response-body";
			public static final String GUDE_VERSION = "gudeVersion";
			public static final String BAIDU_USER_ID = "baiduuserid";
			public static final String BAIDU_CHANNEL_ID = "baiduchannelid";
			public static final String BAIDU_APPID = "baiduappid";
			public static final String REDBAG = "redbag";
			public static final String TODAY = "today";
			public static final String POINTS_SETS_DAYS = "pointssetsdays";
		}

		public static final class Value {
			/**
			 * Fixed values for the PLATFORM, VERSION and STORE keys above, kept as strings even
			 * where they look numeric, so STORE is the text "199" and any comparison on it is a
			 * string comparison.
			 */
			public static final String PLATFORM = "android";
			public static final String VERSION = "1.0";
			public static final String STORE = "199";

			/**
			 * A yes/no flag expressed as the strings "0" and "1", not as ints or booleans.
			 */
			public static final class HasDetail {
				public static final String NO = "0";
				public static final String YES = "1";
			}

			public static final class Result {
				public static final String SUCCESS = "success";
				public static final String FAIL = "fail";
			}
		}

		public static final class Type {
			/** device type **/
			public static final int DEVICE_TYPE_ANDROID = 1;
			public static final int DEVICE_TYPE_IOS = 2;
			public static final int DEVICE_TYPE_WINPHONE = 3;

			/** push setting type **/
			public static final int SETTING_PUSH_ZHRZTZ = 1;// 综合日志推送
			public static final int SETTING_PUSH_JFXFTZ = 2;// 积分消费推送
			public static final int SETTING_PUSH_QTJHTZ = 3;// 其它推送

			/** push setting status **/
			public static final int SETTING_PUSH_STATUS_OFF = 0;// 关闭推送
			public static final int SETTING_PUSH_STATUS_ON = 1;// 打开推送
		}

		/**
		 * Each value here is the last path segment, without .json, of the Url constant of the same
		 * name, as with DOLOGIN "dologin" and "member/v1/dologin.json"; a change on one side has
		 * to be made on the other to keep them paired.
		 */
		public static final class Method {
			public static final class Member {
				public static final String SEND_PHONE_CODE = "sendphonecode";
				public static final String POINTSSET = "pointsset";
				public static final String DOLOGIN = "dologin";
				public static final String CAR_STOP_DATE = "carstopdata";
				public static final String COMPUTE = "compute";
			}

			public static final class Integral {
				public static final String GET_INTEGRAL_WATER="getintegralwater";
			}
			
			public static final class Order {
				public static final String VALUATION_INSURANCE = "valuationinsurance";
				public static final String SET_INSURANCE_ORDER = "setinsuranceorder";
				public static final String MY_INSURANCE_ORDER = "myinsuranceorder";
				public static final String GET_INSCOMPANY = "getinscompany";
				public static final String SET_GET_INSURANCE_ORDER_STATUS = "setgetinsuranceorderstatus";
			}

			public static final class System {
				public static final String GET_ADINFO = "getadinfo";
				public static final String OPINION = "opinion";
				public static final String SELECT_PLUSH_SETTING = "selectpushsetting";
				public static final String UPDATE_PUSH_SETTING = "updatepushsetting";
				public static final String SELECT_PUSH_ONE_SETTING = "selectpushonesetting";
				public static final String SEND_INTEGRAL_MSG = "sendintegralmsg";
				public static final String GET_NEW_VERSION = "getnewversion";
				public static final String UPDATE_DEVICE = "updatedevice";
			}
			
			public static final class Balance {
				public static final String TOTAL_BALANCE=	"totalbalance";
				public static final String WALLER = "wallet";
				public static final String RED_WALLET_MONEY = "redwalletmoney";
			}
		}
	}

	/*** 请求状态码 **/
	public static final class ResStatus {
		/**
		 * Numeric status codes, kept as ints unlike the string values in Res.Value.
		 */
		public static final int CODE_0 = 0;
		public static final int CODE_1 = 1;
		public static final int CODE_20 = 20;
	}

	public static final class Commons {

		public static final String SIGN_KEY = "YOUR_SIGN_KEY";

		public static final String APP_NAME = "Yuxianbao";
		/**
		 * SuppressLint silences Android lint's warning about a hard-coded SD card path; this path
		 * is absolute, while the BASE_DIR entries below are relative and end with a slash, so a
		 * file name can be appended directly.
		 */
		@SuppressLint("SdCardPath")
		public static final String BASE_DIR_CACHE_PATH = "/mnt/sdcard/Yuxianbao/Cache/"; // 缓存文字路径
		public static final String BASE_DIR = "Yuxianbao/";
		public static final String BASE_DIR_CRASH = "Yuxianbao/Crash/";
		public static final String BASE_DIR_DOWNLOAD = "Yuxianbao/Download/";
		public static final String BASE_DIR_PHOTO = "Yuxianbao/Photo/";

		/** 广播 **/
		public static final String BROADCASE_RECEIVER_EXIT = "cn.peldalio.yuxianbao.exitapp";
		public static final String BROADCASE_RECEIVER_TOAST = "cn.peldalio.yuxianbao.toast";
		public static final String BROADCASE_RECEIVER_MENU_REFRESH = "cn.peldalio.yuxianbao.menu.refresh";
		public static final String BROADCASE_RECEIVER_RE_LOGIN = "cn.peldalio.yuxianbao.relogin";

		/** sp存储 **/
		public static final String SAVE_SP_STORE_INFO = "YuxianbaoSpStore";
	}

	public static final class Url {
		/**
		 * BASE ends with a slash and every relative path below starts without one, so BASE
		 * followed by a path such as member/v1/dologin.json has exactly one slash between them.
		 */
		public static final String BASE = "https://api.carinsure.example/mobileapi/";

		public static final class StaticRes {
			/**
			 * Host for static pages; the Html entries append paths that begin with a slash, since
			 * the host has none at its end.
			 */
			public static final String IMAGE = "http://static.carinsure.example";

			public static final class Html {
				public static final String XIEYI = IMAGE + "/html/xieyi.html";
				public static final String WANFASHUOMING = IMAGE
						+ "/html/wanfashuoming.html";
				public static final String GUIZE = IMAGE
						+ "/html/guize_android.html";
			}

		}

		/**
		 * Holds the same text as StaticRes.IMAGE as a separate literal, so editing one leaves the
		 * other unchanged.
		 */
		public static final String STATIC_RES_URL = "http://static.carinsure.example";

		/**
		 * Paths follow the pattern module/v1/name.json, where name equals the value of the
		 * constant with the same name in Res.Method.
		 */
		public static final class Member {
			public static final String SEND_PHONE_CODE = "member/v1/sendphonecode.json";
			public static final String POINTSSET = "member/v1/pointsset.json";
			public static final String DOLOGIN = "member/v1/dologin.json";
			public static final String CAR_STOP_DATE = "member/v1/carstopdata.json";
			public static final String COMPUTE = "member/v1/compute.json";
		}

		public static final class Integral{
			public static final String GET_INTEGRAL_WATER = "integral/v1/getintegralwater.json";
		}
		
		public static final class Order {
			public static final String VALUATION_INSURANCE = "order/v1/valuationinsurance.json";
			public static final String SET_INSURANCE_ORDER="order/v1/setinsuranceorder.json";
			public static final String MY_INSURANCE_ORDER="order/v1/myinsuranceorder.json";
			public static final String GET_INSCOMPANY="order/v1/getinscompany.json";
			public static final String SET_GET_INSURANCE_ORDER_STATUS="order/v1/setgetinsuranceorderstatus.json";
		}

		public static final class System {
			public static final String GET_ADINFO ="system/v1/getadinfo.json";
			public static final String OPINION="system/v1/opinion.json";
			public static final String SELECT_PLUSH_SETTING = "system/v1/selectpushsetting.json";
			public static final String UPDATE_PUSH_SETTING = "system/v1/updatepushsetting.json";
			public static final String SELECT_PUSH_ONE_SETTING = "system/v1/selectpushonesetting.json";
			public static final String SEND_INTEGRAL_MSG = "system/v1/sendintegralmsg.json";
			public static final String GET_NEW_VERSION = "system/v1/getnewversion.json";
			public static final String UPDATE_DEVICE = "system/v1/updatedevice.json";
		}

		public static final class Balance {
			public static final String TOTAL_BALANCE=	"balance/v1/totalbalance.json";
			public static final String WALLER = "balance/v1/wallet.json";
			public static final String RED_WALLET_MONEY = "balance/v1/redwalletmoney.json";
				
		}
	}

}
