/*
 * Keeps the login session and push-binding details in SharedPreferences through
 * SystemSharedPreferences, under fixed key strings, and rebuilds Dologin and Device objects from
 * them. init replaces the shared static instance, so code reading staticCache needs init to have
 * run first. The stored logged-in flag gates reading: getDologin copies the login fields only
 * while it is true, and getDologinUserId and hasDoLogin both go through getDologin. Save and clear
 * methods print any exception and report it as a false return instead of throwing.
 */
package cn.peldalio.yuxianbao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.peldalio.yuxianbao.util.SystemSharedPreferences;
import cn.peldalio.yuxianbao.vo.Device;
import cn.peldalio.yuxianbao.vo.Dologin;

public class StaticCache {

	private static final String TAG = StaticCache.class.getSimpleName();

	/**
	 * Set only by init; it stays null until init runs, and each later init call replaces it with a
	 * new instance.
	 */
	public static StaticCache staticCache;
	private Context mContext;

	private SystemSharedPreferences systemSharedPreferences;

	/**
	 * Key names for the login fields; the HASLOGIN key marks whether the other five hold a current
	 * session.
	 */
	private static final String DOLOGIN_USERID = "dologin_userid";
	private static final String DOLOGIN_CARID = "dologin_carid";
	private static final String DOLOGIN_TICKET = "dologin_ticket";
	private static final String DOLOGIN_PHONE = "dologin_phone";
	private static final String DOLOGIN_SESSIONID = "dologin_sessionid";
	private static final String DOLOGIN_HASLOGIN = "dologin_hasLogin";

	/**
	 * Key names for push-binding data, separate from the login keys, so clearDologin leaves them
	 * in place.
	 */
	private static final String BAIDUPUSH_USERID = "baidupush_userid";
	private static final String BAIDUPUSH_BAIDU_APPID = "baidupush_baiduappid";
	private static final String BAIDUPUSH_BAIDU_USERID = "baidupush_baiduuserid";
	private static final String BAIDUPUSH_BAIDU_CHANNELID = "baidupush_baiduchannelid";
	private static final String BAIDUPUSH_DEVICETOKEN = "baidupush_devicetoken";
	private static final String BAIDUPUSH_TYPE = "baidupush_type";
	private static final String BAIDUPUSH_HASBIND = "baidupush_hasBind";

	public StaticCache(Context context) {
		mContext = context;
		systemSharedPreferences = new SystemSharedPreferences(mContext);
	}

	public static StaticCache init(Context context) {
		staticCache = new StaticCache(context);
		return staticCache;
	}

	/**
	 * Writes the five login fields first and sets the logged-in flag to true only if none of those
	 * writes threw; any exception is printed and turns the result to false.
	 */
	public boolean saveDologin(Dologin dologin) {
		boolean result = true;
		try {
			systemSharedPreferences.saveParamsLong(DOLOGIN_USERID,
					dologin.getUserid());
			systemSharedPreferences.saveParamsLong(DOLOGIN_CARID,
					dologin.getCarid());
			systemSharedPreferences.saveParamsString(DOLOGIN_TICKET,
					dologin.getTicket());
			systemSharedPreferences.saveParamsString(DOLOGIN_PHONE,
					dologin.getPhone());
			systemSharedPreferences.saveParamsString(DOLOGIN_SESSIONID,
					dologin.getSessionid());
			systemSharedPreferences.saveParamsBoolean(DOLOGIN_HASLOGIN, true);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Dologin getDologin() {
		SharedPreferences spference = systemSharedPreferences.getSpference();
		Dologin dologin = new Dologin();
		// 当有标志已经登录的时候，再获取登录信息
		if (spference.getBoolean(DOLOGIN_HASLOGIN, false)) {
			// Even while the flag is set, a missing key falls back to -1 for the ids and null for
			// the strings.
			dologin.setUserid(spference.getLong(DOLOGIN_USERID, -1));
			dologin.setCarid(spference.getLong(DOLOGIN_CARID, -1));
			dologin.setTicket(spference.getString(DOLOGIN_TICKET, null));
			dologin.setPhone(spference.getString(DOLOGIN_PHONE, null));
			dologin.setSessionid(spference.getString(DOLOGIN_SESSIONID, null));
		}
		// The flag is read again outside the branch so hasLogin matches the stored value in both
		// cases, false when the key is absent.
		dologin.setHasLogin(spference.getBoolean(DOLOGIN_HASLOGIN, false));
		return dologin;
	}

	public long getDologinUserId() {
		Dologin dologin = getDologin();
		// getDologin always returns a new object, so the null test always passes; an id of -1,
		// stored or defaulted, comes back as -1, and any other id as itself.
		if (dologin != null && dologin.getUserid() != -1) {
			return dologin.getUserid();
		} else {
			return -1;
		}
	}

	/**
	 * Removes every login key, the flag included, so afterwards getDologin and hasDoLogin report
	 * not logged in; returns false only if a removal threw.
	 */
	public boolean clearDologin() {
		boolean result = false;
		try {
			systemSharedPreferences.removeParams(DOLOGIN_USERID);
			systemSharedPreferences.removeParams(DOLOGIN_CARID);
			systemSharedPreferences.removeParams(DOLOGIN_TICKET);
			systemSharedPreferences.removeParams(DOLOGIN_PHONE);
			systemSharedPreferences.removeParams(DOLOGIN_SESSIONID);
			systemSharedPreferences.removeParams(DOLOGIN_HASLOGIN);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean hasDoLogin() {
		Dologin dologin = getDologin();
		return dologin.isHasLogin();
	}

	/**
	 * Stores the six push fields but not the bind flag, which setBaiduPushHasBindStatus writes on
	 * its own; returns true only when all six writes finish without an exception.
	 */
	public boolean saveBaiduPush(Device baiduPush) {
		boolean result = false;
		try {
			systemSharedPreferences.saveParamsLong(BAIDUPUSH_USERID,
					baiduPush.getUserid());
			systemSharedPreferences.saveParamsLong(BAIDUPUSH_BAIDU_APPID,
					baiduPush.getBaiduappid());
			systemSharedPreferences.saveParamsString(BAIDUPUSH_BAIDU_USERID,
					baiduPush.getBaiduuserid());
			systemSharedPreferences.saveParamsString(BAIDUPUSH_BAIDU_CHANNELID,
					baiduPush.getBaiduchannelid());
			systemSharedPreferences.saveParamsString(BAIDUPUSH_DEVICETOKEN,
					baiduPush.getDevicetoken());
			systemSharedPreferences.saveParamsInt(BAIDUPUSH_TYPE,
					baiduPush.getType());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rebuilds a Device from whatever is stored, with no flag check: unsaved fields come back as
	 * -1 for the ids, null for the strings and 0 for the type, which matches none of the device
	 * types in Constant.Res.Type.
	 */
	public Device getBaiduPush() {
		SharedPreferences spference = systemSharedPreferences.getSpference();
		Device baiduPush = new Device();
		baiduPush.setUserid(spference.getLong(BAIDUPUSH_USERID, -1));
		baiduPush.setBaiduappid(spference.getLong(BAIDUPUSH_BAIDU_APPID, -1));
		baiduPush.setBaiduuserid(spference
				.getString(BAIDUPUSH_BAIDU_USERID, null));
		baiduPush.setBaiduchannelid(spference.getString(
				BAIDUPUSH_BAIDU_CHANNELID, null));
		baiduPush.setDevicetoken(spference.getString(BAIDUPUSH_DEVICETOKEN,
				null));
		baiduPush.setType(spference.getInt(BAIDUPUSH_TYPE, 0));
		return baiduPush;
	}

	public void setBaiduPushHasBindStatus(boolean isBind) {
		systemSharedPreferences.getSpference();
		systemSharedPreferences.saveParamsBoolean(BAIDUPUSH_HASBIND, isBind);
	}

	public void getBaiduPushHasBindStatus() {
		SharedPreferences spference = systemSharedPreferences.getSpference();
		spference.getBoolean(BAIDUPUSH_HASBIND, false);
	}
}
