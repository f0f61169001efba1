/*
 * The state of the stub server (the stand-in of the app's backend), all in memory: users and
 * their tokens, SMS codes, uploaded files, follows and visits, plus the seed data read from
 * stubs/server/seed.json. Callers hold the Store's lock (StubServer runs every handler under it).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

final class Store {

    /** How long a user counts as online after the last request (the app beats every 30 min). */
    static final long ONLINE_MS = 35 * 60 * 1000L;

    static final class User {
        int id;
        String accountId = "";
        String mobile = "";
        String password = "";
        String wxOpenId = "";
        /** 1 phone code, 2 password, 3 WeChat, 4 one-key: how the user last logged in. */
        String loginType = "1";
        String nickname = "";
        /** 1 male, 0 female (Const.SEX_NAN / SEX_NV), 2 not told yet. */
        int gender = 2;
        String birthday = "";
        String avatar = "";
        /** False until sign-up is finished (userInitInfo): logins answer isRegister true. */
        boolean signedUp;
        JsonObject profile = new JsonObject();
        List<Album> album = new ArrayList<>();
        List<UserLabel> labels = new ArrayList<>();
        JsonObject privacy = new JsonObject();
        String city = "";
        double lng = Double.NaN;
        double lat = Double.NaN;
        boolean online;
        int userCoin;
        int userIncome;
        int isVip;
        String vipExpireTime;
        int isPerson;
        int isRealId;
        int charmLevel;
        int wealthLevel;
        int signDays;
        int todayIsSign;
        int isReceiveNewUserGiftBag;
        int isTeenagers;
        /** 1 normal. */
        int status = 1;
        String ryToken = "";
        long createTime = System.currentTimeMillis();
        long lastSeen;
        /** The charge options (seed chargeOptions codes) a woman chose for voice and video calls: 2 the first paid one. */
        int voiceCode = 2;
        int videoCode = 2;

        boolean isOnline() {
            return online || System.currentTimeMillis() - lastSeen < ONLINE_MS;
        }

        int age() {
            try {
                return birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
            } catch (DateTimeParseException e) {
                return 0;
            }
        }

        String profileString(String key) {
            JsonElement value = profile.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        int profileInt(String key) {
            JsonElement value = profile.get(key);
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        }
    }

    static final class Album {
        int albumId;
        String url = "";
        /** 0 under review, 1 shown. */
        int status = 1;
        int sort;
        /** 0 photo, 1 face video. */
        int type;
    }

    /** A label a user chose: id is the record's own id; type 1 my labels, 2 labels I like. */
    static final class UserLabel {
        int id;
        int labelId;
        int type;
    }

    static final class Sms {
        final String code;
        final long expires;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final class Visit {
        final int visitor;
        final int visited;
        final long time;

        Visit(int visitor, int visited, long time) {
            this.visitor = visitor;
            this.visited = visited;
            this.time = time;
        }
    }

    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One move of a user's coins (account 1) or income (account 2), as BillActivity lists it. */
    static final class Entry {
        int userId;
        int account;
        /** The bill's kind: 3 recharge, 5 post, 6 audio, 7 video, 8 gift, 18 red packet, ... */
        int detailType;
        /** Signed: a spend is negative. */
        int num;
        String title = "";
        long time = System.currentTimeMillis();
    }

    final String url;
    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    /** WeChat access token -> the openid it was given for (the WeChat OAuth stand-in). */
    final Map<String, String> wxTokens = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    /** follower id -> the ids that user follows. */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final List<Visit> visits = new ArrayList<>();
    /** Every move of coins and income (see book). */
    final List<Entry> ledger = new ArrayList<>();
    /** user id -> gift id -> how many of that gift the user's backpack holds. */
    final Map<Integer, Map<Integer, Integer>> backpack = new HashMap<>();
    /** Each area's own state (posts, wallet, ...), made on first use (see area). */
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private int nextId = 1;
    private int nextUserId = 1;

    Store(String seedJson, String url) {
        this.url = url;
        this.seed = JsonParser.parseString(seedJson).getAsJsonObject();
        long day = 24 * 60 * 60 * 1000L;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = absolute(e.deepCopy()).getAsJsonObject();
            User u = StubServer.GSON.fromJson(o, User.class);
            add(u);
            u.signedUp = true;
            u.createTime = System.currentTimeMillis() - (o.has("daysAgo") ? o.get("daysAgo").getAsLong() : 0) * day;
            for (Album a : u.album) a.albumId = newId();
            if (u.avatar.isEmpty() && !u.album.isEmpty()) u.avatar = u.album.get(0).url;
            for (JsonElement l : o.has("labelIds") ? o.getAsJsonArray("labelIds") : new JsonArray()) {
                UserLabel label = new UserLabel();
                label.id = newId();
                label.labelId = l.getAsInt();
                label.type = 1;
                u.labels.add(label);
            }
        }
    }

    /** The state an area of the server keeps in its own class, made on first use. */
    <T> T area(Class<T> type, Supplier<T> make) {
        return type.cast(areas.computeIfAbsent(type, k -> make.get()));
    }

    /**
     * Moves the user's coins (account 1) or income (account 2) by num and keeps it on the ledger;
     * refused when the balance would go below zero.
     */
    Entry book(User u, int account, int num, int detailType, String title) {
        int balance = account == 1 ? u.userCoin : u.userIncome;
        if (balance + num < 0) throw new StubServer.Refused(400, account == 1 ? "金币不足，请先充值" : "收益不足");
        if (account == 1) u.userCoin += num;
        else u.userIncome += num;
        Entry e = new Entry();
        e.userId = u.id;
        e.account = account;
        e.num = num;
        e.detailType = detailType;
        e.title = title;
        ledger.add(e);
        return e;
    }

    /** Adds (or, negative, takes) n of the gift to the user's backpack; refused when too few are left. */
    void pack(User u, int giftId, int n) {
        Map<Integer, Integer> items = backpack.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        int left = items.getOrDefault(giftId, 0) + n;
        if (left < 0) throw new StubServer.Refused(400, "背包礼物数量不足");
        if (left == 0) items.remove(giftId);
        else items.put(giftId, left);
    }

    int newId() {
        return nextId++;
    }

    /** Gives a new or seeded user its id and account number ("star number"). */
    User add(User u) {
        u.id = nextUserId++;
        u.accountId = String.valueOf(100000 + u.id);
        users.put(u.id, u);
        return u;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userWhere(Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) return u;
        }
        return null;
    }

    /** The user with the id, refused when there is none. */
    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new StubServer.Refused(404, "用户不存在");
        return u;
    }

    String newToken(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 16; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    boolean follows(int follower, int followee) {
        return follows.getOrDefault(follower, Set.of()).contains(followee);
    }

    List<User> followed(int follower) {
        List<User> out = new ArrayList<>();
        for (int id : follows.getOrDefault(follower, new LinkedHashSet<>())) out.add(users.get(id));
        return out;
    }

    List<User> fans(int followee) {
        List<User> out = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(followee)) out.add(users.get(e.getKey()));
        }
        return out;
    }

    /** An absolute URL for a path the server serves ("static/...", "files/..."); others stand. */
    String abs(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : url + path;
    }

    /** A copy of a seed entry with its served paths made absolute URLs. */
    JsonElement seed(String key) {
        return absolute(seed.get(key).deepCopy());
    }

    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("static/") || s.startsWith("files/")) return new JsonPrimitive(url + s);
        }
        return e;
    }

    /** The page (1-based) of a list, as the app pages with currentPage and pageSize. */
    static <T> List<T> page(List<T> all, int currentPage, int pageSize) {
        int from = Math.max(0, (currentPage - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
