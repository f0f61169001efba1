/*
 * Keeps one process-wide DaoManager whose session initDB opens on the nightcore.db file through
 * DaoMaster's DevOpenHelper. initDB must run before getDaoSession, which returns null until then,
 * and each further initDB call opens the file again and replaces the session.
 */
package com.quadetec.nightcore.db;

import android.content.Context;

import com.quadetec.nightcore.greendao.DaoMaster;
import com.quadetec.nightcore.greendao.DaoSession;

/**
 * 数据库管理类: opens the app database once (initDB) and hands out its session.
 */
public class DaoManager {

    private static final String DB_NAME = "nightcore.db";
    private static DaoManager manager;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        if (manager == null) {
            manager = new DaoManager();
        }
        return manager;
    }

    public void initDB(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
