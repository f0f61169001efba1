/*
 * Holds one row of the GIFT_INFO table, with its twelve fields lined up in order with columns 0 to
 * 11 that GiftInfoDao binds and reads. The DAO uses the full constructor to build an entity from a
 * cursor, and the empty one to fill fields through setters. The bean constructor turns a server
 * gift record into an unsaved row.
 */
package com.quadetec.nightcore.db.dao;

import com.quadetec.nightcore.network.bean.GiftInfoBean;

/**
 * @Function: 礼物表数据类
 */
public class GiftInfo {

    /**
     * Row key, where null means no row has been assigned yet, which is exactly what
     * GiftInfoDao.hasKey tests. After an insert, the DAO writes the new row id back here.
     */
    private Long _id;
    private int giftId;
    private String giftName;
    private int userCoin;
    private String thumbImg;
    private String giftUrl;
    /**
     * The bean constructor leaves this null; it is filled only through setLocalPath or when read
     * back from the table.
     */
    private String localPath;
    private int isVip;
    private int price;
    private int type;
    private String startDate;
    private String endDate;

    public GiftInfo(Long id, int giftId, String giftName, int userCoin, String thumbImg, String giftUrl, String localPath,
                    int isVip, int price, int type, String startDate, String endDate) {
        this._id = id;
        this.giftId = giftId;
        this.giftName = giftName;
        this.userCoin = userCoin;
        this.thumbImg = thumbImg;
        this.giftUrl = giftUrl;
        this.localPath = localPath;
        this.isVip = isVip;
        this.price = price;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public GiftInfo() {
    }

    /**
     * Copies only the fields the bean supplies, and the bean must be non-null because its getters
     * are called directly. _id stays null so saving inserts a new row, userCoin stays 0, and
     * localPath, startDate and endDate stay null, which their TEXT columns store as NULL.
     */
    public GiftInfo(GiftInfoBean giftInfoBean){
        this.giftId = giftInfoBean.getGiftId();
        this.giftName = giftInfoBean.getGiftName();
        this.giftUrl = giftInfoBean.getGiftUrl();
        this.type = giftInfoBean.getType();
        this.thumbImg = giftInfoBean.getThumbImg();
        this.isVip = giftInfoBean.isVip();
        this.price = giftInfoBean.getPrice();
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
