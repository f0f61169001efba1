/*
 * Wraps the session's GiftInfoDao behind one lazily created shared instance, so callers can save a
 * gift row, look one up by gift id or read the whole table. Each save writes the row and then
 * detaches all cached GiftInfo objects, so later queries build fresh entities from the database.
 */
package com.quadetec.nightcore.db;

import com.quadetec.nightcore.db.dao.GiftInfo;
import com.quadetec.nightcore.greendao.GiftInfoDao;

import java.util.List;

/**
 * @Function: 礼物数据库管理类
 */
public class GiftInfoDaoManager {

    public static GiftInfoDaoManager manager;
    public GiftInfoDao dao;

    public GiftInfoDaoManager() {
        if (dao == null) {
            dao = DaoManager.getInstance().getDaoSession().getGiftInfoDao();
        }
    }

    public static GiftInfoDaoManager getInstance() {
        if (manager == null) {
            manager = new GiftInfoDaoManager();
        }
        return manager;
    }

    /**
     * 保存信息到数据库
     */
    public boolean save(GiftInfo giftInfo) {
        if (giftInfo == null) {
            return false;
        }
        // insertOrReplace returns the SQLite row id, and a positive id is reported as success.
        long id = dao.insertOrReplace(giftInfo);
        dao.detachAll();
        return id > 0;
    }

    /**
     * 查询礼物的数据
     */
    public GiftInfo query(int giftId) {
        return dao.queryBuilder().where(GiftInfoDao.Properties.GiftId.eq(giftId)).build().unique();
    }


    /**
     * 查询所有礼物的数据
     */
    public List<GiftInfo> queryAll() {
        return dao.queryBuilder().list();
    }

}
