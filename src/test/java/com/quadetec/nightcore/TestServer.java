package com.quadetec.nightcore;

import com.quadetec.nightcore.network.bean.UserInfoBean;
import com.quadetec.nightcore.network.pojo.UserTokenPOJO;
import com.quadetec.nightcore.view.Util.gson.GsonUtil;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;

import java.io.IOException;

import stubserver.StubServer;

/**
 * One stub server for every test of a run: RetrofitUtil builds its clients once, with the address
 * of nightcore.server it first reads, and keeps them for the rest of the run.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("nightcore.server", server.url());
        }
        return server;
    }

    /**
     * Signs up a user on the server and leaves the app logged in as it, as a finished login does
     * (token and user info kept by LocalCacheManager). Returns the user's id.
     */
    public static int logIn(String phone, String nickname, int gender) throws IOException {
        String[] login = get().signUp(phone, nickname, gender);
        LocalCacheManager cache = LocalCacheManager.Companion.getInstance();
        cache.saveTokeninfo(new UserTokenPOJO(login[1], login[0]));
        int id = Integer.parseInt(login[2]);
        cache.saveUserinfo(GsonUtil.Companion.getGson().fromJson(server.userInfoJson(id), UserInfoBean.class));
        return id;
    }
}
