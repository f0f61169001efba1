/*
 * User routes of the stub server (the stand-in of the app's backend): the logged-in user's info,
 * profile (read, partial edit, album) and detail page; other users' pages (each view is recorded
 * as a visit), the chat mini profile, follow/unfollow with the follow and fan lists, visitors,
 * and the home lists (recommended, same city, new users) of the other sex.
 */
package stubserver;

import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.Album;
import stubserver.Store.User;
import stubserver.Store.UserLabel;

final class UserApi {

    /** The profile fields a user edits (UserBaseInfo), by JSON type. */
    static final List<String> PROFILE_STRINGS = List.of("motto", "hometown", "address", "university", "makeFriends", "speechSign");
    static final List<String> PROFILE_INTS = List.of("education", "universityId", "salary", "maritalStatus", "carLeven",
            "job", "height", "weight", "livingType");
    /** Users within this distance count as the same city. */
    static final double SAME_CITY_KM = 50;
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
        "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private UserApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user/getUserInfo", c -> info(c.store, c.user()));
        s.route("/app/user-profile/getUserProfile", c -> profile(c.user()));
        s.route("/app/user-profile/editUserProfile", UserApi::editProfile);
        s.route("/app/user-album/uploadUserAlbum", UserApi::uploadAlbum);
        s.route("/app/user/personalDetails", c -> details(c.store, c.user(), c.user()));
        s.route("/app/user/visitOthers", UserApi::visit);
        s.route("/app/user/getUser", UserApi::chatUser);
        s.route("/app/user-flollow/follow", UserApi::follow);
        s.route("/app/user-flollow/mineFollows", c -> followList(c, c.store.followed(c.user().id)));
        s.route("/app/user-flollow/mineFansList", c -> followList(c, c.store.fans(c.user().id)));
        s.route("/app/user/pageVisitor", UserApi::visitors);
        s.route("/app/user/getUserList", UserApi::userList);
        s.route("/user/search", UserApi::search);
        s.route("/app/user/getRecommendUsersPage", UserApi::recommendStrip);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** UserInfoBean. */
    static Map<String, Object> info(Store s, User u) {
        SignApi.roll(s, u);
        Map<String, Object> o = obj("userId", u.id, "accountId", u.accountId, "nickname", u.nickname, "gender", u.gender,
                "age", String.valueOf(u.age()), "level", String.valueOf(u.wealthLevel),
                "footprintNum", String.valueOf(visited(s, u.id, false).size()), "avatar", u.avatar,
                "userSettingResponse", obj("beautySetting", "", "disturbSetting", ""),
                "userCoin", u.userCoin, "balance", String.valueOf(u.userIncome), "alipayAccount", "", "realName", "",
                "isVip", u.isVip, "vipExpireTime", u.vipExpireTime, "loginType", u.loginType, "mobile", u.mobile);
        o.putAll(obj("bevisitorCount", visited(s, u.id, true).size(), "visitorCount", visited(s, u.id, false).size(),
                "fansCount", s.fans(u.id).size(), "isSetPwd", u.password.isEmpty() ? 0 : 1, "isPerson", u.isPerson,
                "isRealId", u.isRealId, "signDays", u.signDays, "followerCount", s.followed(u.id).size(),
                "todayIsSign", u.todayIsSign, "isReceiveNewUserGiftBag", u.isReceiveNewUserGiftBag,
                "isTeenagers", u.isTeenagers, "status", u.status));
        return o;
    }

    /** UserInfoProfileBean: the fields set so far (the others null), with the photo album. */
    static Map<String, Object> profile(User u) {
        Map<String, Object> o = obj("nickName", u.nickname, "birthday", u.birthday);
        for (Map.Entry<String, JsonElement> e : u.profile.entrySet()) o.put(e.getKey(), e.getValue());
        o.put("albumList", photos(u, false));
        return o;
    }

    /** A partial edit: only the keys sent change (Gson leaves out the app's nulls). */
    private static Object editProfile(Call c) {
        User u = c.user();
        if (c.has("nickName")) u.nickname = c.str("nickName");
        if (c.has("birthday")) u.birthday = date(c.str("birthday"));
        for (String key : PROFILE_STRINGS) {
            if (c.has(key)) u.profile.addProperty(key, c.str(key, ""));
        }
        for (String key : PROFILE_INTS) {
            if (c.has(key)) u.profile.addProperty(key, c.integer(key));
        }
        c.message = "修改成功";
        return "";
    }

    static String date(String s) {
        try {
            return LocalDate.parse(s).toString();
        } catch (DateTimeParseException e) {
            throw new StubServer.Refused(400, "生日格式不正确");
        }
    }

    /** Puts a photo (type 0) in the album slot `sort`, or keeps the face video (type 1). */
    private static Object uploadAlbum(Call c) {
        User u = c.user();
        String url = c.str("url");
        int sort = c.integer("sort");
        int type = c.integer("type", 0);
        u.album.removeIf(a -> a.type == type && (type == 1 || a.sort == sort));
        Album a = new Album();
        a.albumId = c.store.newId();
        a.url = url;
        a.sort = type == 1 ? 0 : sort;
        a.type = type;
        u.album.add(a);
        List<Map<String, Object>> photos = photos(u, false);
        if (!photos.isEmpty()) u.avatar = (String) photos.get(0).get("url");
        return "";
    }

    /** AlbumBean list of the photos by slot; others see only the reviewed ones. */
    static List<Map<String, Object>> photos(User u, boolean shownOnly) {
        List<Map<String, Object>> out = new ArrayList<>();
        u.album.stream().filter(a -> a.type == 0 && (!shownOnly || a.status == 1))
                .sorted(Comparator.comparingInt(a -> a.sort))
                .forEach(a -> out.add(obj("albumId", a.albumId, "url", a.url, "status", a.status, "sort", a.sort)));
        return out;
    }

    /** UserDetailsInfoBean of u as the viewer sees it (own page when they are the same). */
    static Map<String, Object> details(Store s, User u, User viewer) {
        String charm = String.valueOf(u.charmLevel), wealth = String.valueOf(u.wealthLevel);
        Map<String, Object> basic = obj("gender", u.gender, "charmLevel", charm, "nickName", u.nickname,
                "wealthLevel", wealth, "fansCount", String.valueOf(s.fans(u.id).size()), "avatar", u.avatar,
                "followerCount", String.valueOf(s.followed(u.id).size()), "isVip", String.valueOf(u.isVip),
                "isPerson", u.isPerson, "ipAddress", u.city.isEmpty() ? "未知" : u.city);
        Map<String, Object> personal = obj("speechSign", u.profileString("speechSign"), "accountId", u.accountId,
                "address", u.profileString("address"), "constellation", constellation(u.birthday),
                "weight", String.valueOf(u.profileInt("weight")), "height", String.valueOf(u.profileInt("height")),
                "makeFriends", u.profileString("makeFriends"));
        Map<String, Object> cert = obj("isRealId", u.isRealId, "isHighHonor", 0, "isCheckJob", 0,
                "isPerson", u.isPerson, "isCheckEducational", 0, "isMobile", u.mobile.isEmpty() ? 0 : 1);
        List<Map<String, Object>> latest = new ArrayList<>();
        for (PostApi.Post p : PostApi.of(s).posts) {
            if (p.userId == u.id && latest.size() < 2) latest.add(PostApi.bean(s, p, viewer));
        }
        return obj("isFollower", s.follows(viewer.id, u.id) ? 1 : 0, "basicInfo", basic, "personalInfo", personal,
                "albumList", photos(u, u != viewer), "certInfo", cert, "latelyPostInfo", latest);
    }

    /** Another user's page (OtherUserDetailsInfoBean); the view is recorded as a visit. */
    private static Object visit(Call c) {
        User me = c.user();
        User u = c.store.user(c.integer("viewId"));
        if (u != me) c.store.visits.add(new Store.Visit(me.id, u.id, System.currentTimeMillis()));
        Map<String, Object> o = details(c.store, u, me);
        o.put("labels", obj("userLikeOpSexLabels", labels(c.store, u, 2), "userLabels", labels(c.store, u, 1)));
        o.put("privacySet", obj("isLevel", privacy(u, "level"), "isGuard", privacy(u, "guard"), "isGift", privacy(u, "gift")));
        return o;
    }

    private static int privacy(User u, String key) {
        return u.privacy.has(key) ? u.privacy.get(key).getAsInt() : 0;
    }

    /** LabelInfo list of the user's labels of one group, named from the seed's catalogue. */
    static List<Map<String, Object>> labels(Store s, User u, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (UserLabel l : u.labels) {
            if (l.type != type) continue;
            for (JsonElement e : s.seed.getAsJsonArray("labels")) {
                if (e.getAsJsonObject().get("labelId").getAsInt() == l.labelId) {
                    out.add(obj("id", l.id, "labelId", l.labelId, "labelName", e.getAsJsonObject().get("labelName").getAsString()));
                }
            }
        }
        return out;
    }

    /** ChatUserBean. */
    private static Object chatUser(Call c) {
        c.user();
        User u = c.store.user(c.integer("userId"));
        return obj("userId", u.id, "accountId", u.accountId, "gender", u.gender, "nickName", u.nickname, "avatar", u.avatar);
    }

    /** Follows the user, or unfollows when already following. */
    private static Object follow(Call c) {
        User me = c.user();
        User u = c.store.user(c.integer("toUserId"));
        if (u == me) throw new StubServer.Refused(400, "不能关注自己");
        Set<Integer> mine = c.store.follows.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        if (mine.remove(u.id)) {
            c.message = "已取消关注";
        } else {
            mine.add(u.id);
            Notices.media(c.store, me, u, Notices.FOLLOW, "关注了你", 0, null, null);
            c.message = "关注成功";
        }
        return "";
    }

    /** UserFlollowReturnBean list; isFollow = whether I follow that user. */
    private static Object followList(Call c, List<User> users) {
        User me = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : Store.page(users, c.integer("currentPage", 1), c.integer("pageSize", 20))) {
            out.add(obj("userId", u.id, "accountId", u.accountId, "gender", u.gender, "nickname", u.nickname,
                    "isOnline", u.isOnline() ? 1 : 0, "avatar", u.avatar, "isVip", u.isVip, "age", u.age(),
                    "height", u.profileInt("height"), "isPerson", u.isPerson, "charmLevel", u.charmLevel,
                    "wealthLevel", u.wealthLevel, "isFollow", c.store.follows(me.id, u.id) ? 1 : 0));
        }
        return out;
    }

    /** The latest visit of each user who visited u (toMe) or whom u visited, newest first. */
    static List<Store.Visit> visited(Store s, int userId, boolean toMe) {
        Map<Integer, Store.Visit> latest = new LinkedHashMap<>();
        for (int i = s.visits.size() - 1; i >= 0; i--) {
            Store.Visit v = s.visits.get(i);
            if ((toMe ? v.visited : v.visitor) == userId) latest.putIfAbsent(toMe ? v.visitor : v.visited, v);
        }
        return new ArrayList<>(latest.values());
    }

    /** VisitorInfoBean list: type 1 who visited me, 2 whom I visited. */
    private static Object visitors(Call c) {
        User me = c.user();
        boolean toMe = c.integer("type", 1) == 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Visit v : Store.page(visited(c.store, me.id, toMe), c.integer("currentPage", 1), c.integer("pageSize", 10))) {
            User u = c.store.users.get(toMe ? v.visitor : v.visited);
            out.add(obj("userId", u.id, "accountId", u.accountId, "nickName", u.nickname, "gender", u.gender,
                    "age", String.valueOf(u.age()), "avatar", u.avatar, "height", String.valueOf(u.profileInt("height")),
                    "isVip", u.isVip, "isPerson", u.isPerson, "isOnline", u.isOnline() ? 1 : 0,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(v.time)),
                    "showTime", showTime(v.time)));
        }
        return out;
    }

    static String showTime(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /** Signed-up users of the other sex (any sex while mine is not told), other than me. */
    static List<User> others(Store s, User me) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != me && u.signedUp && u.status != 3 && (me.gender > 1 || u.gender == 1 - me.gender)) out.add(u);
        }
        return out;
    }

    /** The home lists: type 1 recommended (online, VIP, charm first), 2 same city (nearest first), 3 newest. */
    static List<User> homeList(Store s, User me, int type) {
        List<User> all = others(s, me);
        if (type == 2) {
            all.removeIf(u -> !(distanceKm(me, u) <= SAME_CITY_KM
                    || Double.isNaN(distanceKm(me, u)) && !me.city.isEmpty() && me.city.equals(u.city)));
            all.sort(Comparator.comparingDouble(u -> Double.isNaN(distanceKm(me, u)) ? 0 : distanceKm(me, u)));
        } else if (type == 3) {
            all.sort(Comparator.comparingLong((User u) -> u.createTime).reversed());
        } else {
            all.sort(Comparator.comparing((User u) -> !u.isOnline()).thenComparing(u -> -u.isVip)
                    .thenComparing(u -> -u.charmLevel));
        }
        return all;
    }

    /** Great-circle distance, NaN when either side has no location. */
    static double distanceKm(User a, User b) {
        if (Double.isNaN(a.lat) || Double.isNaN(b.lat)) return Double.NaN;
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** UserListBean. */
    private static Object userList(Call c) {
        User me = c.user();
        List<User> all = homeList(c.store, me, c.integer("type", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : Store.page(all, c.integer("currentPage", 1), c.integer("pageSize", 10))) list.add(row(c.store, me, u));
        return obj("nullDataMark", all.isEmpty() ? 1 : 0, "list", list);
    }

    /** UserList: one user as the home lists and the search show it. */
    static Map<String, Object> row(Store s, User me, User u) {
        return obj("id", u.id, "motto", u.profileString("motto"), "accosted", AccostApi.accosted(s, me, u), "avatar", u.avatar,
                "accountId", u.accountId, "age", u.age(), "isPerson", u.isPerson, "isVip", u.isVip,
                "makeFriends", u.profileString("makeFriends"), "nickname", u.nickname, "wealthLevel", u.wealthLevel,
                "isOnline", u.isOnline() ? 1 : 0, "speechSign", u.profileString("speechSign"), "gender", u.gender,
                "charmLevel", u.charmLevel, "height", u.profileInt("height"));
    }

    /**
     * HomeUserListBean's data: the users whose nickname holds the keyword or whose id or account
     * number is the keyword; gender "1" men, "2" women, else both; need 1 chat, 2 love, 3 friends
     * (makeFriends holds need - 1; 0 any); within distance km (100 or more: any distance).
     */
    private static Object search(Call c) {
        User me = c.user();
        String keyword = c.str("keyword");
        String gender = c.str("gender", "3");
        int need = c.integer("need", 0), distance = c.integer("distance", 100);
        List<User> found = new ArrayList<>();
        for (User u : c.store.users.values()) {
            if (u == me || !u.signedUp || u.status == 3) continue;
            if (!u.nickname.contains(keyword) && !keyword.equals(u.accountId) && !keyword.equals(String.valueOf(u.id))) continue;
            if (gender.equals("1") && u.gender != 1 || gender.equals("2") && u.gender != 0) continue;
            if (need > 0 && !List.of(u.profileString("makeFriends").split(",")).contains(String.valueOf(need - 1))) continue;
            if (distance < 100 && !(distanceKm(me, u) <= distance)) continue;
            found.add(u);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : Store.page(found, c.integer("currentPage", 1), c.integer("pageSize", 10))) list.add(row(c.store, me, u));
        return obj("nullDataMark", found.isEmpty() ? 1 : 0, "list", list);
    }

    /** RecommendUsersBean list: the square page's strip of recommended users. */
    private static Object recommendStrip(Call c) {
        User me = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : Store.page(homeList(c.store, me, 1), c.integer("currentPage", 1), c.integer("pageSize", 20))) {
            out.add(obj("id", u.id, "nickName", u.nickname, "isOnline", u.isOnline() ? 1 : 0, "avatar", u.avatar));
        }
        return out;
    }

    /** The sign of the zodiac of a "yyyy-MM-dd" birthday ("" when none). */
    static String constellation(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday);
            int m = d.getMonthValue() - 1;
            return SIGNS[d.getDayOfMonth() >= SIGN_START_DAY[m] ? m + 1 : m];
        } catch (DateTimeParseException e) {
            return "";
        }
    }
}
