/*
 * Wraps one private SharedPreferences file named "YuxianbaoSpStore", opened in the constructor. A
 * single Editor is kept for the object's lifetime and shared by all writes. Each save or remove
 * commits synchronously. It returns true when no exception was thrown; commit's own boolean result
 * is not checked.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class SystemSharedPreferences {

	public static final String TAG = SystemSharedPreferences.class.getSimpleName();

	private Context mContext;

	private SharedPreferences spference;
	/**
	 * The editor is shared, so puts left pending by one call are written by whichever later call
	 * commits next on this instance.
	 */
	private SharedPreferences.Editor editor;
	private SystemSharedPreferences systemSharedPreferences;

	public SystemSharedPreferences(Context context) {
		this.mContext = context;
		spference = this.mContext.getSharedPreferences("YuxianbaoSpStore", Context.MODE_PRIVATE);
		editor = spference.edit();
	}

	public static SystemSharedPreferences init(Context context) {
		// Same as calling the constructor; each call opens a new wrapper with its own editor.
		return new SystemSharedPreferences(context);
	}

	public boolean saveParamsString(String key, String value) {
		boolean flag = false;
		try {
			editor.putString(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public boolean saveParamsBoolean(String key, boolean value) {
		boolean flag = false;
		try {
			editor.putBoolean(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public boolean saveParamsFloat(String key, float value) {
		boolean flag = false;
		try {
			editor.putFloat(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public boolean saveParamsInt(String key, int value) {
		boolean flag = false;
		try {
			editor.putInt(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public boolean saveParamsLong(String key, long value) {
		boolean flag = false;
		try {
			editor.putLong(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@SuppressWarnings("rawtypes")
	public boolean saveParamsString(Map map) {
		boolean flag = false;
		try {
			// A null or empty map writes nothing and returns false.
			if (map != null && !map.isEmpty()) {
				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();
					// Keys and values are stored as their toString text. A null key or value
					// throws here, and the exception is caught below. Entries already put stay
					// pending on the shared editor.
					editor.putString(e.getKey().toString(), e.getValue().toString());
				}
				editor.commit();
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@SuppressWarnings("rawtypes")
	public Map getAllParams() {
		Map map = null;
		try {
			// Returns null only if getAll throws; otherwise it returns the map SharedPreferences
			// gives back for every stored key.
			map = this.spference.getAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	public String getParamsString(String key) {
		String value = "";
		// A missing key gives "". A key stored under another type makes SharedPreferences throw
		// ClassCastException, which is not caught here.
		value = this.spference.getString(key, "");
		return value;

	}

	public boolean removeParams(String key) {
		boolean flag = false;
		try {
			// A null or "" key is rejected with false, and nothing is committed.
			if (key != null && !"".equals(key)) {
				editor.remove(key);
				editor.commit();
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public SharedPreferences getSpference() {
		return spference;
	}

}
