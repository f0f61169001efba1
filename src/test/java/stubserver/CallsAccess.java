package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** For the call and chat tests: another user's client talking to the stub server, and its balances. */
public final class CallsAccess {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Sets the user's coins, as a recharge would. */
    public static void coins(StubServer server, int userId, int coins) {
        synchronized (server.store) {
            Store.User u = server.store.user(userId);
            server.store.book(u, 1, coins - u.userCoin, 3, "充值");
        }
    }

    /** Adds coins to the user's wallet, as a recharge would. */
    public static void recharge(StubServer server, int userId, int coins) {
        synchronized (server.store) {
            server.store.book(server.store.user(userId), 1, coins, 3, "充值");
        }
    }

    /** Puts n of the gift in the user's backpack, as a gift bag would. */
    public static void pack(StubServer server, int userId, int giftId, int n) {
        synchronized (server.store) {
            server.store.pack(server.store.user(userId), giftId, n);
        }
    }

    /** {coins, income} of the user. */
    public static int[] balance(StubServer server, int userId) {
        synchronized (server.store) {
            Store.User u = server.store.user(userId);
            return new int[]{u.userCoin, u.userIncome};
        }
    }

    /** A request as the user of the login {token, ryToken, id} would make it; the answer's data, or the refusal's msg. */
    public static JsonElement post(StubServer server, String[] login, String path, Object... keysAndValues) throws IOException {
        Map<String, Object> body = UserApi.obj(keysAndValues);
        Request request = new Request.Builder().url(server.url() + path.replaceFirst("^/", "")).header("token", login[0]).header("rc-token", login[1])
                .post(RequestBody.create(StubServer.GSON.toJson(body), MediaType.get("application/json"))).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return envelope.get("status").getAsInt() == 200 ? envelope.get("data") : envelope.get("msg");
        }
    }
}
