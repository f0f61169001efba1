/*
 * Stand-in of the app's backend server, which can't be had: a small HTTP server on this machine
 * (127.0.0.1 only) that answers the app's REST calls with the same wire, {status, msg, data} with
 * status 200 on success, from state kept in memory and the seed data in stubs/server/seed.json.
 * Each area of the app registers its routes from its own class (AuthApi, UserApi, SystemApi,
 * FileApi, ...); a route is a path and a Handler that returns the data or throws Refused.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: returns the envelope's data, or throws Refused. */
    public interface Handler {
        Object handle(Call call) throws IOException;
    }

    /** A refused request: the envelope carries this status and the user-facing msg. */
    public static final class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The status the app's BaseObserver names ERR_CODE_AGAIN_LOGIN: log in again. */
    public static final int NOT_LOGGED_IN = 10010;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final HttpServer http;
    // a thread a request: the IM's long polls each hold one while they wait
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final Store store;

    private StubServer(int port, String seedPath) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        store = new Store(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        SystemApi.register(this);
        AuthApi.register(this);
        UserApi.register(this);
        AccostApi.register(this);
        SignApi.register(this);
        LifeApi.register(this);
        LabelApi.register(this);
        FileApi.register(this);
        ImApi.register(this);
        OutsideApi.register(this);
        CallApi.register(this);
        PostApi.register(this);
        WalletApi.register(this);
        PayApi.register(this);
        TaskApi.register(this);
        BlindBoxApi.register(this);
        BroadcastWallApi.register(this);
        CertApi.register(this);
        BeautyApi.register(this);
        DateApi.register(this);
        SettingsApi.register(this);
        GiftApi.register(this);
        ChatApi.register(this);
        ServiceApi.register(this);
        BehaviorApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts a server on the port (0 = a free one), bound to 127.0.0.1 only. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        server.http.start();
        return server;
    }

    /** The server's address, e.g. "http://127.0.0.1:8090/": the value of the app's nightcore.server. */
    public String url() {
        return store.url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The SMS code last sent to the phone, as its owner reads it on the phone (null if none):
     * the stand-in of the SMS gateway also prints it to the server's output.
     */
    public String sentCode(String phone) {
        synchronized (store) {
            Store.Sms sms = store.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /**
     * For tests: a signed-up user (1 male, 0 female) logged in as the phone-code login leaves it;
     * returns its {token, ryToken, user id}.
     */
    public String[] signUp(String phone, String nickname, int gender) {
        synchronized (store) {
            Store.User u = AuthApi.byPhone(store, phone);
            u.nickname = nickname;
            u.gender = gender;
            u.birthday = "1996-06-06";
            u.signedUp = true;
            @SuppressWarnings("unchecked")
            Map<String, Object> login = (Map<String, Object>) AuthApi.login(store, u, "1");
            return new String[]{(String) login.get("token"), (String) login.get("ryToken"), String.valueOf(u.id)};
        }
    }

    /** For tests: the user's info as /app/user/getUserInfo answers it, in JSON. */
    public String userInfoJson(int userId) {
        synchronized (store) {
            return GSON.toJson(UserApi.info(store, store.user(userId)));
        }
    }

    /** For tests: whether the release that the version check offers is forced (upgrade 2) or not (1). */
    public void forceUpdate(boolean forced) {
        synchronized (store) {
            store.seed.getAsJsonObject("version").addProperty("upgrade", forced ? 2 : 1);
        }
    }

    /** For tests: the reports received (type:fromId:whistleCate:content:images), oldest first. */
    public java.util.List<String> reports() {
        synchronized (store) {
            return PostApi.whistles(store);
        }
    }

    /**
     * For tests only, as the payment provider's notice would: pays the order, crediting the coins
     * (and the package's gifts) or the VIP months it was made for. Nothing else pays an order.
     */
    public void markPaid(String orderNo) {
        synchronized (store) {
            PayApi.markPaid(store, orderNo);
        }
    }

    /** For tests: the number of the user's newest order (null if none). */
    public String lastOrder(int userId) {
        synchronized (store) {
            return PayApi.lastOrder(store, userId);
        }
    }

    /** For tests: income the user earns from another area (gifts 8, audio 6, video 7, messages 4). */
    public void earn(int userId, int income, int detailType, String title) {
        synchronized (store) {
            store.book(store.user(userId), 2, income, detailType, title);
        }
    }

    /** As the service's staff do: answers the user in the customer-service chat. */
    public void answerService(int userId, String text) {
        synchronized (store) {
            ServiceApi.answer(store, store.user(userId).id, 2, text);
        }
    }

    /**
     * As the operators do: mutes (type 1) or bans (type 2) the user for the reason, or lifts it (on
     * false); the server reports the user's new status and sends the user the rx:status message.
     */
    public void setStatus(int userId, int type, boolean on, String reason) {
        synchronized (store) {
            BehaviorApi.setStatus(store, userId, type, on, reason);
        }
    }

    /** As the operators do: a notice to the user (rx:sysnotice), with a link when attachedUrl isn't null. */
    public void notice(int userId, String title, String content, String attachedText, String attachedUrl) {
        synchronized (store) {
            Notices.notice(store, userId, title, content, attachedText, attachedUrl);
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route for every path under the prefix (for served files). */
    void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().trim();
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) handler = e.getValue();
                }
            }
            Call call = new Call(exchange, store);
            Object data;
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                if (handler == null) throw new Refused(404, "接口不存在: " + path);
                synchronized (store) {
                    data = handler.handle(call);
                }
                if (data instanceof Call.Raw) {
                    Call.Raw raw = (Call.Raw) data;
                    send(exchange, raw.status, raw.contentType, raw.body);
                    return;
                }
                envelope.put("status", 200);
                envelope.put("msg", call.message);
                envelope.put("data", data == null ? "" : data);
            } catch (Refused refused) {
                envelope.put("status", refused.status);
                envelope.put("msg", refused.getMessage());
                envelope.put("data", null);
            }
            byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=UTF-8", body);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Starts on the port given (default 8090), prints the address and runs until killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server listening at " + server.url()
                + "  (run the app with -Dnightcore.server=" + server.url() + ")");
    }
}
