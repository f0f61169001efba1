/*
 * Builds the three table DAOs over one database handle and links each to its entity class. Each
 * DAO gets its own copy of the shared config with an identity scope of the requested type, so
 * entities loaded through this session are cached per session. clear empties those caches, and the
 * getters hand out the same DAO instances for the session's whole life.
 */
package com.quadetec.nightcore.greendao;

import com.quadetec.nightcore.db.dao.AccostUser;
import com.quadetec.nightcore.db.dao.DUserInfo;
import com.quadetec.nightcore.db.dao.GiftInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accostUserDaoConfig;
    private final DaoConfig dUserInfoDaoConfig;
    private final DaoConfig giftInfoDaoConfig;
    private final AccostUserDao accostUserDao;
    private final DUserInfoDao dUserInfoDao;
    private final GiftInfoDao giftInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set up, so the map's shared template
        // stays untouched for other sessions.
        accostUserDaoConfig = daoConfigMap.get(AccostUserDao.class).clone();
        accostUserDaoConfig.initIdentityScope(type);

        dUserInfoDaoConfig = daoConfigMap.get(DUserInfoDao.class).clone();
        dUserInfoDaoConfig.initIdentityScope(type);

        giftInfoDaoConfig = daoConfigMap.get(GiftInfoDao.class).clone();
        giftInfoDaoConfig.initIdentityScope(type);

        accostUserDao = new AccostUserDao(accostUserDaoConfig, this);
        dUserInfoDao = new DUserInfoDao(dUserInfoDaoConfig, this);
        giftInfoDao = new GiftInfoDao(giftInfoDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic insert, load
        // and delete calls pick the right table.
        registerDao(AccostUser.class, accostUserDao);
        registerDao(DUserInfo.class, dUserInfoDao);
        registerDao(GiftInfo.class, giftInfoDao);
    }

    public void clear() {
        accostUserDaoConfig.clearIdentityScope();
        dUserInfoDaoConfig.clearIdentityScope();
        giftInfoDaoConfig.clearIdentityScope();
    }

    public AccostUserDao getAccostUserDao() {
        return accostUserDao;
    }

    public DUserInfoDao getDUserInfoDao() {
        return dUserInfoDao;
    }

    public GiftInfoDao getGiftInfoDao() {
        return giftInfoDao;
    }

}
