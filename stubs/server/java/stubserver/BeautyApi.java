/*
 * Star-face routes of the stub server (the stand-in of the app's backend): the star-face grid of
 * users with a face video (uploaded through /app/user-album/uploadUserAlbum type 1), the board of
 * faces to rate (users of the other sex), my beauties (the faces I liked) and who liked mine, and
 * the ranking boards, counted from the ledger of coins and income.
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.User;

final class BeautyApi {

    /** Days a user counts as new for the newcomer board. */
    static final int NEWCOMER_DAYS = 30;

    /** user id -> the ids of the users whose faces that user liked, in order. */
    static final class State {
        final Map<Integer, Set<Integer>> likes = new HashMap<>();
    }

    private BeautyApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user/pageStarFace", BeautyApi::starFaces);
        s.route("/app/beauty/getBeautyPage", c -> page(c, board(c)));
        s.route("/app/beauty/getMyBeautyPage", c -> page(c, liked(c.store, c.user())));
        s.route("/app/beauty/addMyBeauty", c -> like(c, true));
        s.route("/app/beauty/deleteMyBeauty", c -> like(c, false));
        s.route("/app/beauty/pageLikeMe", BeautyApi::likeMe);
        s.route("/app/user/getRankList", BeautyApi::ranks);
    }

    private static Set<Integer> likes(Store s, User u) {
        return s.area(State.class, State::new).likes.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    /** StarFaceBean list: the users with a face video, newest video first. */
    private static Object starFaces(Call c) {
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Store.Album> videos = new ArrayList<>();
        for (User u : c.store.users.values()) {
            u.album.stream().filter(a -> a.type == 1 && a.status == 1).forEach(videos::add);
        }
        videos.sort(Comparator.comparingInt((Store.Album a) -> a.albumId).reversed());
        for (Store.Album a : Store.page(videos, c.integer("currentPage", 1), c.integer("pageSize", 12))) {
            User u = c.store.userWhere(x -> x.album.contains(a));
            out.add(UserApi.obj("avatar", u.avatar, "nickName", u.nickname, "userId", u.id,
                    "accountId", Integer.parseInt(u.accountId), "videoUrl", a.url));
        }
        return out;
    }

    /** The faces to rate: signed-up users of the other sex, newest first. */
    private static List<User> board(Call c) {
        User me = c.user();
        List<User> out = new ArrayList<>();
        for (User u : c.store.users.values()) {
            if (u.signedUp && u != me && (u.gender == 0 || u.gender == 1) && u.gender != me.gender) out.add(u);
        }
        out.sort(Comparator.comparingLong((User u) -> u.createTime).thenComparingInt(u -> u.id).reversed());
        return out;
    }

    private static List<User> liked(Store s, User me) {
        List<User> out = new ArrayList<>();
        for (int id : likes(s, me)) out.add(s.users.get(id));
        return out;
    }

    /** BeautyFaceBodyBean of a page of the users; islike = I liked that face. */
    private static Object page(Call c, List<User> users) {
        User me = c.user();
        int currentPage = c.integer("currentPage", 1), pageSize = c.integer("pageSize", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : Store.page(users, currentPage, pageSize)) {
            list.add(UserApi.obj("nickname", u.nickname, "id", u.id, "avatar", u.avatar,
                    "islike", likes(c.store, me).contains(u.id), "address", u.profileString("address"),
                    "gender", u.gender, "age", u.age()));
        }
        return UserApi.obj("pages", pageSize <= 0 ? 0 : (users.size() + pageSize - 1) / pageSize,
                "currentPage", currentPage, "total", users.size(), "list", list);
    }

    /** Likes (or unlikes) the face of the user beautyId. */
    private static Object like(Call c, boolean like) {
        User me = c.user();
        User u = c.store.user(c.integer("beautyId"));
        if (u == me) throw new StubServer.Refused(400, "不能喜欢自己");
        if (like) likes(c.store, me).add(u.id);
        else likes(c.store, me).remove(u.id);
        c.message = like ? "已加入我的美颜" : "已取消喜欢";
        return "";
    }

    /** The bare LikeMeReturn: who liked my face, latest first. */
    private static Object likeMe(Call c) {
        User me = c.user();
        List<User> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : c.store.area(State.class, State::new).likes.entrySet()) {
            if (e.getValue().contains(me.id)) fans.add(0, c.store.users.get(e.getKey()));
        }
        int currentPage = c.integer("currentPage", 1), pageSize = c.integer("pageSize", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : Store.page(fans, currentPage, pageSize)) {
            list.add(UserApi.obj("accountId", u.accountId, "gender", u.gender, "nickname", u.nickname,
                    "isOnline", u.isOnline() ? 1 : 0, "avatar", u.avatar, "isVip", u.isVip, "age", u.age(),
                    "height", u.profileInt("height"), "isPerson", u.isPerson, "charmLevel", u.charmLevel,
                    "wealthLevel", u.wealthLevel));
        }
        Map<String, Object> data = UserApi.obj("pages", pageSize <= 0 ? 0 : (fans.size() + pageSize - 1) / pageSize,
                "currentPage", currentPage, "total", fans.size(), "list", list);
        return bare(UserApi.obj("status", 200, "msg", "成功", "data", data));
    }

    /**
     * The bare RankingListReturn of a board (type 1 charm: income earned, 2 the same among new
     * users, 3 gifts received, 4 wealth: coins spent) over the week, month or all time (dateType
     * 1, 2, 3); ties go by charm or wealth level. `own` is my row.
     */
    private static Object ranks(Call c) {
        User me = c.user();
        int type = c.integer("type", 1), dateType = c.integer("dateType", 3);
        LocalDate today = LocalDate.now();
        long since = dateType == 1 ? start(today.minusDays(today.getDayOfWeek().getValue() - 1))
                : dateType == 2 ? start(today.withDayOfMonth(1)) : 0;
        Map<Integer, Integer> value = new HashMap<>();
        for (Store.Entry e : c.store.ledger) {
            if (e.time < since) continue;
            boolean counts = type == 4 ? e.account == 1 && e.num < 0
                    : e.account == 2 && e.num > 0 && (type != 3 || e.detailType == 8);
            if (counts) value.merge(e.userId, Math.abs(e.num), Integer::sum);
        }
        long newSince = System.currentTimeMillis() - NEWCOMER_DAYS * 24 * 60 * 60 * 1000L;
        List<User> board = new ArrayList<>();
        for (User u : c.store.users.values()) {
            if (u.signedUp && (type != 2 || u.createTime >= newSince)) board.add(u);
        }
        board.sort(Comparator.comparingInt((User u) -> value.getOrDefault(u.id, 0))
                .thenComparingInt(u -> type == 4 ? u.wealthLevel : u.charmLevel).reversed());
        int currentPage = c.integer("currentPage", 1), pageSize = c.integer("pageSize", 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        int from = (currentPage - 1) * pageSize;
        List<User> shown = Store.page(board, currentPage, pageSize);
        for (int i = 0; i < shown.size(); i++) rows.add(row(shown.get(i), from + i + 1, value));
        Map<String, Object> data = UserApi.obj("ranks", rows, "own", row(me, board.indexOf(me) + 1, value));
        return bare(UserApi.obj("status", 200, "msg", "成功", "data", data));
    }

    private static long start(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Map<String, Object> row(User u, int sort, Map<Integer, Integer> value) {
        return UserApi.obj("totalValue", value.getOrDefault(u.id, 0), "accountId", u.accountId, "gender", u.gender,
                "nickName", u.nickname, "sort", sort, "avatar", u.avatar);
    }

    private static Call.Raw bare(Object answer) {
        return new Call.Raw(200, "application/json; charset=UTF-8",
                StubServer.GSON.toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
