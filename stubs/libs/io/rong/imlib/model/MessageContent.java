/*
 * Stand-in of RongCloud IMLib's MessageContent: the body of a message, with the sender's profile
 * and an extra string. A type's @MessageTag names it; its JSON is what travels. By default that
 * is the fields as Gson writes them; a type registered by the app encodes itself and is built
 * again by its (byte[]) constructor.
 */
package io.rong.imlib.model;

import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;

public abstract class MessageContent {
    private static final Gson GSON = new Gson();

    private UserInfo userInfo;
    private String extra;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public byte[] encode() {
        return GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
