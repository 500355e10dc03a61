/*
 * Singleton ORMLite SQLite helper for the yuxianbao.db database, whose one table holds CarHistory.
 * getHelper builds the instance on first use from the application context. onCreate creates the
 * table, and onUpgrade drops it and rebuilds it, so a version bump erases stored history.
 */
package cn.peldalio.yuxianbao.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.peldalio.yuxianbao.vo.CarHistory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "yuxianbao.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which deletes all CarHistory rows.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		// Built from the application context, so the long-lived singleton does not keep an
		// Activity alive.
		if (instance == null)
			instance = new DatabaseHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, CarHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors when the table does not exist yet.
			TableUtils.dropTable(connectionSource, CarHistory.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
