/*
 * Keeps one lazily created xUtils DbUtils handle in static fields and exposes save, find and
 * delete calls on it. Callers get the helper through init(), which creates both the helper and the
 * database handle on first use with the application context. Every method catches DbException and
 * prints its stack trace instead of throwing it, so a failed write returns quietly and a failed
 * read returns null.
 */
package cn.peldalio.yuxianbao.orm;

import cn.peldalio.yuxianbao.application.YxbApplication;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class DbHelper {
    private static DbUtils dbUtils;
    private static DbHelper dbHelper;

    public static DbHelper init() {
        // When either static field is null, both are rebuilt together, so later calls never run
        // against a null dbUtils.
        if (dbHelper == null || dbUtils == null) {
            dbHelper = new DbHelper();
            dbUtils = DbUtils.create(YxbApplication.getContext());
        }

        return dbHelper;
    }


    public void save(Object entity) {
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdate(Object entity) {
        try {
            dbUtils.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public <T> void saveAll(ArrayList<T> entityList) {
        try {
            dbUtils.saveAll(entityList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list from DbUtils is cast to ArrayList<T> without a check, so T must match clazz. The
     * result is null when the query throws.
     */
    public <T> ArrayList<T> findAll(Class clazz) {
        ArrayList<T> list = null;
        try {
            list = (ArrayList<T>) dbUtils.findAll(Selector.from(clazz));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null when the query throws, and also when DbUtils finds no row.
     */
    public <T> T findFirst(Class clazz) {
        T t = null;
        try {
            t = dbUtils.findFirst(Selector.from(clazz));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * Looks the row up by its id column; a miss or a DbException both give null.
     */
    public <T> T findById(Class clazz, int id) {
        T t = null;
        try {
            t = (T) dbUtils.findById(clazz, id);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return t;
    }

    public void deleteAll(Class clazz) {
        try {
            dbUtils.deleteAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
