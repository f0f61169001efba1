/* Stand-in of the Baidu DuMix AR engine's app credentials (kept, never sent anywhere). */
package com.baidu.ar.bean;

public class DuMixARConfig {
    private static String appId;
    private static String apiKey;
    private static String secretKey;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setAPIKey(String key) {
        apiKey = key;
    }

    public static void setSecretKey(String key) {
        secretKey = key;
    }
}
