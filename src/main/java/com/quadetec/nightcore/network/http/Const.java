/*
 * Shared constants: gender codes and the server base URL, which the nightcore.server system
 * property can replace, plus URLs built from it.
 */
package com.quadetec.nightcore.network.http;

public class Const {

    //选性别
    public static int SEX_NAN = 1;//性别男
    public static int SEX_NV = 0;//性别女

    public static final String MAIN_HOST_URL = System.getProperty("nightcore.server", "https://api.app-host.example/");

    public static final String WEB_BASE_URL = MAIN_HOST_URL;


    public static final String NOTIFICATION_CHANNEL_ID = "";

    //礼物下载
    public static final String GIFT_DOWNLOAD = MAIN_HOST_URL + "app/gift/transferDownload";
}
