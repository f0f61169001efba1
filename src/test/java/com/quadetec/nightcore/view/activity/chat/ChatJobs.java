package com.quadetec.nightcore.view.activity.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.network.bean.ChatUser;
import com.quadetec.nightcore.network.bean.UserInfoBean;
import com.quadetec.nightcore.network.pojo.UserTokenPOJO;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.Util.gson.GsonUtil;
import com.quadetec.nightcore.view.adapter.chat.ChatMessageAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the chat tests share: users signed in as the app and its IM, the chat screen, its rows. */
final class ChatJobs {
    private static long phone = 13720000000L;

    private ChatJobs() {
    }

    static StubServer server() throws Exception {
        StubServer server = TestServer.get();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return server;
    }

    /** A new user: {token, ryToken, id}. */
    static String[] user(String nickname, int gender) throws Exception {
        return server().signUp(String.valueOf(++phone), nickname, gender);
    }

    /** Leaves the app logged in as the user, its IM connected, as the login and MainActivity do. */
    static void become(String[] login) throws Exception {
        LocalCacheManager cache = LocalCacheManager.Companion.getInstance();
        cache.saveTokeninfo(new UserTokenPOJO(login[1], login[0]));
        cache.saveUserinfo(GsonUtil.Companion.getGson().fromJson(
                server().userInfoJson(Integer.parseInt(login[2])), UserInfoBean.class));
        boolean[] connected = {false};
        RongIMClient.connect(login[1], 0, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        until(() -> connected[0]);
        settle(); // what arrived while offline is handed to the listeners first
    }

    /** The user sends a text from its own client (not this app's) to the other, with its profile as the app sends it. */
    static void say(String[] from, String[] to, String text) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        content.add("userInfo", new Gson().toJsonTree(new UserInfo(from[2], "", Uri.parse(""))));
        JsonObject body = new JsonObject();
        body.addProperty("conversationType", "PRIVATE");
        body.addProperty("targetId", to[2]);
        body.addProperty("objectName", "RC:TxtMsg");
        body.addProperty("content", content.toString());
        Request request = new Request.Builder().url(server().url() + "im/send").header("rc-token", from[1])
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"status\":200"));
        }
    }

    static ChatActivity chat(String[] peer, String nickname) {
        ChatUser user = new ChatUser(peer[2], "", nickname);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user)).setup().get();
        settle(); // its history, balance and phrases
        return chat;
    }

    static List<Message> rows(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_info_list);
        return ((ChatMessageAdapter) list.getAdapter()).getAdapterData();
    }

    /** The texts the chat's rows show, top to bottom. */
    static List<String> texts(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_info_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the main looper for a while, for answers that leave no mark to wait for. */
    static void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) until(() -> true);
    }

    /** Runs the main looper while the server answers, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
