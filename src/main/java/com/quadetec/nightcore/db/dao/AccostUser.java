package com.quadetec.nightcore.db.dao;

/**
 * A user that was accosted (greeted) from this device, so lists show a chat button instead.
 */
public class AccostUser {

    private Long id;
    private int myuserid;
    private int userid;

    public AccostUser(Long id, int myuserid, int userid) {
        this.id = id;
        this.myuserid = myuserid;
        this.userid = userid;
    }

    public AccostUser() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMyuserid() {
        return myuserid;
    }

    public void setMyuserid(int myuserid) {
        this.myuserid = myuserid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
