/*
 * Gathers the app's fixed values into nested static classes: keys for request data, activity
 * result codes, file and broadcast names, server addresses and endpoint paths, server status codes
 * and local error codes. None of it holds state. Every field is static final, and the few methods
 * only join strings, so other code reads these values directly. Most fields are compile-time
 * constants, which Java inlines into the classes that use them, so a changed value takes effect
 * there only once those classes are rebuilt.
 */
package cn.peldalio.yuxianbao.common.constant;

import android.annotation.SuppressLint;

public class Constant {

    public static final class Request {

        /**
         * Each value is the literal name under which a piece of data is put or read. Renaming a
         * constant is harmless, but changing its string breaks any reader that still uses the old
         * name.
         */
        public static final class Key {

            /** 保险网页公共部分 */
            public static final String WEB_BACK = "webBack";
            public static final String WEB_URL = "webUrl";
            public static final String MSG_TYPE = "msgType";
            public static final String COMMON_AREA = "commonArea";
            public static final String COMMON_AREA_CODE = "commonAreaCode";
            public static final String OWNER_NAME = "ownerName";
            public static final String PLATES_NUMBER = "platesNumber";
            //预览 使用
            public static final String WEB_TITLE = "webTitle";
            public static final String CONTENT = "content";
            /**
             * The constant and its value are both spelled gudeVersion, and readers must match that
             * spelling exactly.
             */
            public static final String GUDE_VERSION = "gudeVersion";



            public static final String DATAS = "datas";
            public static final String ID = "id";

            public static final String PHONE = "phone";
            public static final String AUTH_CODE = "authcode";
            public static final String INVITATION_CODE = "invitationCode";

            public static final String CAR_ENTITY = "carEntity";

            /**
             * The value is lower-case carid, unlike the "carId" key that CarEntity.getAddCar
             * writes, so the two keys are not interchangeable. It is the same string as the
             * InComeCarEntity key column.
             */
            public static final String CAR_ID = "carid";

            public static final String PAGE = "page";
            /**
             * The value is all lower case, pagesize, not pageSize.
             */
            public static final String PAGE_SIZE = "pagesize";

            public static final String TYPE = "type";
            /**
             * It differs from TYPE only by the trailing s, so mixing up the two sends data under a
             * different name.
             */
            public static final String TYPE_S = "types";

            /**
             * The value starts with a capital letter and matches the simple name of the
             * InComeCarEntity class.
             */
            public static final String IN_COME_CAR_ENTITY = "InComeCarEntity";

        }

        public static final class value {

        }

    }

    /**
     * Result codes are grouped per screen. Each group's BASE is 100 above the previous one, from
     * 1000 up to 2200, and each code is BASE plus a small offset; for example
     * MycarDetailActivity.MYCAR_DETAIL_MYCAR_ADD is 1800 + 2 = 1802. Keeping offsets below 100
     * keeps every code unique across groups. Because all of them are compile-time int constants,
     * they can be used as switch case labels.
     */
    public static final class ActivityResult {

        /**
         * These two are String names, not int codes, unlike every other member of ActivityResult.
         */
        public final static String RESULT_CODE = "ResultCode";
        public final static String REQUEST_CODE = "requestCode";

        /** SettingActivity 返回值 */
        public static final class SettingActivity {
            public final static int BASE = 1000;
            /**
             * Evaluates to 1000 + 1 = 1001.
             */
            public final static int LOGOUT = BASE + 1;
        }

        /** LoginActivity 返回值 */
        public static final class LoginActivity {
            public final static int BASE = 1100;
            public final static int LOGIN = BASE + 1;
        }

        /** UCenterActivity 返回值 */
        public static final class UCenterActivity {
            public final static int BASE = 1200;
        }

        /** HomeActivity 返回值 */
        public static final class HomeActivity {
            public final static int BASE = 1300;
        }

        /** BaseWebActivity 返回值 */
        public static final class BaseWebActivity {
            public final static int BASE = 1400;
        }

        /** MyCarActivity 返回值 */
        public static final class MycarActivity {
            public final static int BASE = 1500;
            public final static int ADD_CAR = BASE + 1;
        }

        /** InsureCityActivity 返回值 */
        public static final class InsureCityActivity {
            public final static int BASE = 1600;
        }

        /** InsureActivity 返回值 */
        public static final class InsureActivity {
            public final static int BASE = 1700;
        }

        /** MycarDetailActivity 返回值 */
        public static final class MycarDetailActivity {
            public final static int BASE = 1800;
            public final static int MYCAR_DETAIL_STOP_ADD = BASE + 1;
            /**
             * MYCAR_DETAIL_STOP_ADD is 1801 and this one is 1802, so the two stay distinct within
             * the 1800 block.
             */
            public final static int MYCAR_DETAIL_MYCAR_ADD = BASE + 2;
        }

        /** InsureWebActivity 返回值 */
        public static final class InsureWebActivity {
            public final static int BASE = 1900;
        }

        /** StopActivity 返回值 */
        public static final class StopActivity {
            public final static int BASE = 2000;
            public final static int STOP_NEW_CAR = BASE + 1;
            /**
             * STOP_NEW_CAR is 2001 and this one is 2002.
             */
            public final static int STOP_LOGIN = BASE + 2;
        }

        /** PurseWithdrawalActivity 返回值 */
        public static final class PurseWithdrawalActivity {
            public final static int BASE = 2100;
        }

        /** ViolationCityActivity 返回值 */
        public static final class ViolationCityActivity {
            public final static int BASE = 2200;
        }

    }

    /**
     * 公共参数
     */
    public static final class Commons {

        /**
         * Every directory path and the preference store name below are built from this value, so
         * changing it moves all of them at once.
         */
        public static final String APP_NAME = "Yuxianbao";
        // ---------------- 文件目录
        public static final String BASE_DIR = APP_NAME + "/";

        /**
         * SuppressLint("SdCardPath") silences Android lint's warning about a hard-coded
         * /mnt/sdcard path. The resulting absolute path is /mnt/sdcard/Yuxianbao/Cache/.
         */
        @SuppressLint("SdCardPath")
        public static final String BASE_DIR_CACHE_PATH = "/mnt/sdcard/" + BASE_DIR + "Cache/";

        /**
         * Unlike the cache path, these are relative with no leading slash, for example
         * Yuxianbao/Photo/. They only form a full path once joined to a root directory.
         */
        public static final String BASE_DIR_PHOTO = BASE_DIR + "Photo/";
        public static final String BASE_DIR_DOWNLOAD = BASE_DIR + "Download/";
        public static final String BASE_DIR_CRASH = BASE_DIR + "Crash/";

        /**
         * The action strings share the package-name prefix. A sender and its receiver must use the
         * same constant for the broadcast to match.
         */
        public static final String BROADCASE_RECEIVER_LOADING = "cn.peldalio.yuxianbao.loading";
        public static final String BROADCASE_RECEIVER_TOAST = "cn.peldalio.yuxianbao.toast";
        public static final String BROADCASE_RECEIVER_WEB = "cn.peldalio.yuxianbao.web";

        /**
         * sp 存储
         */
        public static final String SAVE_SP_STORE_INFO = APP_NAME + "Sp" + "Store";

        public static final String BROADCASE_RECEIVER_RE_LOGIN = "cn.peldalio.yuxianbao.relogin";
        public static final String BROADCASE_RECEIVER_REFRESH_HOME = "cn.peldalio.yuxianbao.refresh.home";

    }

    public static final class Url {

        public static final String BASE_API = "https://api.example/yxbv21/";

        /**
         * Most addresses here are built from the Static field. INSURE_CITY is a full address on a
         * different host and does not follow changes to Static.
         */
        public static final class Static {

            public static final String Static = "http://static.example/";

            //保险公司
            public final static String INSURANCES = Static + "ftp/insurances.json";

            //保险城市
            public final static String INSURE_CITY = "http://city.example/city.json";

            //违章城市
            public final static String VIOLATION_PROVINCE = Static + "js/citys.json";

            public static final class Html {
                public static final String Html = Static + "html/";

                public final static String XIE_YI = Html + "xieyi.html";
            }

        }

        public static final class H5 {
            public final static String H5 = Static.Static + "yxbv21/";

            public static final class Insure {
                public static final String INSURE = H5 + "insure2/";
                /** 新增车辆 车辆详情 */
                public final static String ADD_CAR = INSURE + "addCarDetails.html?timestamp="
                        + System.currentTimeMillis() + "&parameter=";
                /**
                 * ADD_CAR and this field both call System.currentTimeMillis(), so they are not
                 * compile-time constants. Each is computed once when Insure is first initialised
                 * and keeps that timestamp for the rest of the process, and the two timestamps may
                 * differ. Both end in &parameter=, so the caller appends the parameter value
                 * directly to the string.
                 */
                public final static String SEL_CARINFO = INSURE + "selCarInfo.html?timestamp="
                        + System.currentTimeMillis() + "&parameter=";

            }

        }

        public static final class Index {

            /**
             * This is the relative prefix for the index endpoints; CHECK_VERSION becomes
             * api/v2/index/checkversion.
             */
            public static final String Index = "api/v2/index/";

            public static final String CHECK_VERSION = Index + "checkversion";
            public static final String GET_STOP_MESSAGE = Index + "getstopmessage";
        }

        public static final class Member {

            /**用户相关接口*/
            public static final String Member = "api/v2/member/";
            public static final String GET_AUTH_CODE = Member + "getauthcode";
            public static final String LOGIN = Member + "login";/* 登录 */
            public static final String MEMBER_INFO = Member + "memberinfo";

            /**车辆相关接口*/
            public static final String CARS = Member + "cars";
            /**
             * CAR and CARS differ by one letter and are separate paths: api/v2/member/car and
             * api/v2/member/cars.
             */
            public static final String CAR = Member + "car";
            /**
             * Appends the id as the last path segment, so carid 7 gives api/v2/member/carinfo/7. A
             * negative id is appended with its minus sign.
             */
            public final static String CARINFO(int carid) {
                return  Member + "carinfo/" +carid;
            }
            /**
             * Follows the same pattern with a car/del/ segment, so carid 7 gives
             * api/v2/member/car/del/7.
             */
            public final static String CARDEL(int carid) {
                return  Member + "car/del/" +carid;
            }

            /**消息*/
            public final static String MSG = Member + "msg";

            /**消息*/
            public final static String UPDATE_MSG = Member + "updatemsg";

            /**优惠券*/
            public final static String GET_COUPONS = Member + "getcoupons";

            /**设置*/
            public final static String SET = Member + "set";
            /**
             * Extends the SET path with /get, giving api/v2/member/set/get.
             */
            public final static String SETGET = Member + "set/get";

            /**提现*/
            public final static String SAVE_WITHDRAW = Member + "withdraw/savewithdraw";
            public final static String FIND_WITHDRAW = Member + "withdraw/findwithdraw";
            public final static String FIND_MEMBER_CASH_LEDGER_LIST = Member + "cashledger/findmembercashledgerlist";
            /**停车宝*/
            public static final String SET_STOP_INFOMATION = Member + "stop/setstopinformation";
            public static final String GET_STOP_INFOMATION = Member + "stop/getstopinformation";
            public static final String GET_EXPECTED_EARNING_DATA = Member + "stop/getexpectedearningdata";

            /**违章*/
            public final static String VIOLATION_CAR = Member + "violation/car";
            public final static String VIOLATION_QUERY = Member + "violation/query";
        }

        public static final class Order {
            /**订单*/
            public static final String Order = "api/v2/order/";

            /**订单信息*/
            public static final String UPDATE(String orderid) {
                // Appends orderid as given: "A1" gives api/v2/order/update/A1. A null orderid
                // gives api/v2/order/update/null, because string concatenation writes null as
                // text.
                return Order + "update/" + orderid;
            }

            /**订单提交*/
            public static final String SUBMIT(String orderid,String bizOrderNo) {
                // The path has no action segment, so orderid "A1" and bizOrderNo "B2" give
                // api/v2/order/A1/B2. The order of the two arguments decides the path.
                return Order + orderid+"/" + bizOrderNo;
            }

            public static final String MY_ORDERS = Order + "myorders";
            /**
             * It takes no input and returns api/v2/order/getPayUrl on every call.
             */
            public static final String GETPAYURL() {
                return Order + "getPayUrl";
            }
            public static final String GETORDERIMAGE(String orderid) {
                return Order + "getOrderImage";
            }
            public static final String UPLOADORDERIMAGE(String orderid) {
                // Built on api/v3 rather than the api/v2 Order prefix.
                return "api/v3/order/uploadOrderImage";
            }

            public static final String UPLOAD(String carId) {
                return "api/v3/ocr/upload";
            }
        }

        public static final class Propose {
            /**意见反馈*/
            public static final String Propose = "api/v2/propose/";

            /**提交反馈信息*/
            public static final String PUT = Propose + "put";
        }

        //新闻
        public static final class New {
            public static final String News = "api/v2/news/";
            public static final String LAST_NEWS = News + "lastnews";

            public final static String HTML_TEMPLET(int newsId){
                return BASE_API + "api/new/" +newsId;
            }
        }

    }

    public static final class Response {

        /**
         * S_0 is 0 and each other S_n equals -n, from -1 to -15, so 0 is the only non-negative
         * code here. A new code needs an unused negative value to stay distinct.
         */
        public static final class status {
            /**成功*/
            public final static int S_0 = 0;
            /**失败*/
            public final static int S_1 = -1;
            /**异常*/
            public final static int S_2 = -2;
            /**重复*/
            public final static int S_3 = -3;
            /**需要登陆*/
            public final static int S_4 = -4;
            /**不存在*/
            public final static int S_5 = -5;
            /**并发数*/
            public final static int S_6 = -6;
            /**车牌用订单绑定*/
            public final static int S_7 = -7;
            /**车辆用于停车中*/
            public final static int S_8 = -8;
            /**停车中*/
            public final static int S_9 = -9;
            /**车辆数量上线*/
            public final static int S_10 = -10;
            /**转融通数据获取失败*/
            public final static int S_11 = -11;
            /**限制重复登陆*/
            public final static int S_12 = -12;
            /**余额不足*/
            public final static int S_13 = -13;
            /**升级*/
            public final static int S_14 = -14;
            /**升级必须*/
            public final static int S_15 = -15;
        }

    }

    /**
     * Local error codes start at 10000, away from the zero and negative Response.status values, so
     * the two sets cannot be confused.
     */
    public static final class Exception {

        /**
         * 连接错误
         */
        public final static int CODE_CONNECTED_ERROR = 10000;
        /**
         * 网络超时
         */
        public final static int CODE_CONNECTED_TIME = 10001;

        public final static int CODE_UNSUPPORTED_ENCORDER = 10003;
    }
}
