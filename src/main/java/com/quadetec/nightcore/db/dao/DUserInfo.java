/*
 * Holds one row of the DUSER_INFO table as DUserInfoDao reads and writes it. id is the row key and
 * stays null until DUserInfoDao sets it after an insert. Any string field left null is stored as
 * SQL NULL and read back as null.
 */
package com.quadetec.nightcore.db.dao;

/**
 * Cached chat peer: user ID (unique), nickname and avatar.
 */
public class DUserInfo {

    private Long id;
    private String userId;
    private String nickname;
    private String avatar;

    public DUserInfo(Long id, String userId, String nickname, String avatar) {
        this.id = id;
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public DUserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
