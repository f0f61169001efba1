/*
 * Data holder for one user as sent by the server, with a getter and setter per profile field:
 * identity, avatar, age, height, gender, levels and status flags. It implements IGridItem only
 * with fixed answers (never shown, null tag, span size 0), so grid code that asks a user entry for
 * its layout gets those defaults, not values from the data.
 */
package com.quadetec.nightcore.network.bean;

/**
 * functon:用户bean data
 */

public class UserList implements IGridItem{

    /**
     * id : 7
     * accosted : false
     * age : 19
     * isPerson : 1
     * isVip : 0
     * makeFriends : 哈哈哈
     * nickname : AND
     * wealthLevel : 11
     * isOnline : 0
     */

    private int id;
    private String motto;
    /**
     * Defaults to false when the server omits it.
     */
    private boolean accosted;
    private String avatar;
    /**
     * Kept as text, apart from the numeric id.
     */
    private String accountId;
    private int age;
    /**
     * Int flags rather than booleans; the sample above shows isPerson 1, isVip 0, isOnline 0.
     */
    private int isPerson;
    private int isVip;
    private String makeFriends;
    private String nickname;
    private int wealthLevel;
    private int isOnline;
    private String speechSign;
    /**
     * Stored as an int code; Const defines SEX_NAN as 1 and SEX_NV as 0.
     */
    private int gender;
    private int charmLevel;
    private int height;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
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

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(int isPerson) {
        this.isPerson = isPerson;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMakeFriends() {
        return makeFriends;
    }

    public void setMakeFriends(String makeFriends) {
        this.makeFriends = makeFriends;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Returns false for every user, whatever its fields hold.
     */
    @Override
    public boolean isShow() {
        return false;
    }

    /**
     * Always null, so callers that read the tag must handle null.
     */
    @Override
    public String getTag() {
        return null;
    }

    /**
     * Always 0, so this class supplies no span width of its own.
     */
    @Override
    public int getSpanSize() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAccosted() {
        return accosted;
    }

    public void setAccosted(boolean accosted) {
        this.accosted = accosted;
    }

    public String getSpeechSign() {
        return speechSign;
    }

    public void setSpeechSign(String speechSign) {
        this.speechSign = speechSign;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
