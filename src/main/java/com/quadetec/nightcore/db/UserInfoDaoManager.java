/*
 * Stores and loads chat user profiles through the session's DUserInfoDao, converting between the
 * network ChatUser bean and the DUserInfo table row. save copies the id, nickname and avatar into
 * a new row and then clears the DAO's cache. query always returns a ChatUser, filled from the
 * table when a row matches.
 */
package com.quadetec.nightcore.db;

import com.quadetec.nightcore.db.dao.DUserInfo;
import com.quadetec.nightcore.greendao.DUserInfoDao;
import com.quadetec.nightcore.network.bean.ChatUser;

public class UserInfoDaoManager {

    public static UserInfoDaoManager manager;
    public DUserInfoDao dao;

    public UserInfoDaoManager() {
        if (dao == null) {
            dao = DaoManager.getInstance().getDaoSession().getDUserInfoDao();
        }
    }

    /**
     * 单例模式
     */
    public static UserInfoDaoManager getInstance() {
        if (manager == null) {
            manager = new UserInfoDaoManager();
        }
        return manager;
    }

    /**
     * 保存信息
     */
    public boolean save(ChatUser bean) {
        if (bean == null) {
            return false;
        }
        DUserInfo user = new DUserInfo();
        user.setUserId(bean.getUserID());
        user.setNickname(bean.getNickname());
        user.setAvatar(bean.getAvatar());
        long id = dao.insertOrReplace(user);
        dao.detachAll();
        return id > 0;
    }

    /**
     * 查询用户信息
     */
    public ChatUser query(String userId) {
        // The id is set before the lookup so that a miss still yields a usable object: query("42")
        // with no matching row returns a ChatUser whose only set field is userID "42".
        ChatUser user = new ChatUser();
        user.setUserID(userId);
        DUserInfo userInfo = dao.queryBuilder().where(DUserInfoDao.Properties.UserId.eq(userId)).build().unique();
        if (userInfo != null) {
            user.setUserID(userInfo.getUserId());
            user.setAvatar(userInfo.getAvatar());
            user.setNickname(userInfo.getNickname());
        }
        return user;
    }
}
