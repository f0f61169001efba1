/*
 * Accost ("say hi") route of the stub server (the stand-in of the app's backend): the greeting
 * that the sender saved (SettingsApi) goes to the other user as IM messages from the sender, and
 * each user has a daily quota of accosts, refused past it. The home lists read whom the user has
 * accosted. Today's fate offers the users of the other sex not yet accosted, and accosts the
 * picked ones.
 */
package stubserver;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import stubserver.Store.User;

final class AccostApi {

    /** Accosts a user may make a day. */
    static final int DAILY_QUOTA = 20;
    static final String GREETING = "你好，很高兴认识你～";

    /** One accost: from, to, and the day it was made. */
    private static final class Accost {
        int from;
        int to;
        LocalDate day;
    }

    private final List<Accost> accosts = new ArrayList<>();

    private AccostApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user/accost", c -> accost(c, c.store.user(c.integer("toUserId"))));
        s.route("/app/user/pageTodayFate", AccostApi::todayFate);
        s.route("/app/user/todayFateAccost", AccostApi::todayFateAccost);
    }

    private static AccostApi of(Store s) {
        return s.area(AccostApi.class, AccostApi::new);
    }

    static boolean accosted(Store s, User me, User u) {
        return of(s).accosts.stream().anyMatch(a -> a.from == me.id && a.to == u.id);
    }

    /** How many accosts the user has left today. */
    static int left(Store s, User me) {
        LocalDate today = LocalDate.now();
        return DAILY_QUOTA - (int) of(s).accosts.stream().filter(a -> a.from == me.id && today.equals(a.day)).count();
    }

    /** TodayFateBodyBean: a page of the other sex's users not yet accosted; count is the accosts left today. */
    private static Object todayFate(Call c) {
        User me = c.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (User u : UserApi.others(c.store, me)) {
            if (!accosted(c.store, me, u)) all.add(UserApi.obj("nickName", u.nickname, "avatar", u.avatar, "userId", u.id));
        }
        Map<String, Object> body = SystemApi.pageBody(all, c.integer("currentPage", 1), c.integer("pageSize", 6));
        body.put("count", left(c.store, me));
        return body;
    }

    /** Accosts each of the comma-joined accostIds as /app/user/accost does. */
    private static Object todayFateAccost(Call c) {
        for (String id : c.str("accostIds").split(",")) accost(c, c.store.user(Integer.parseInt(id.trim())));
        return "";
    }

    private static Object accost(Call c, User u) {
        User me = c.user();
        if (u == me) throw new StubServer.Refused(400, "不能和自己搭讪");
        if (left(c.store, me) <= 0) throw new StubServer.Refused(400, "今日搭讪次数已用完");
        Accost a = new Accost();
        a.from = me.id;
        a.to = u.id;
        a.day = LocalDate.now();
        of(c.store).accosts.add(a);
        greet(c.store, me, u);
        c.message = "搭讪成功";
        return "";
    }

    /**
     * Sends the sender's saved greeting as their own client sends messages, with their profile
     * (MessageManager): a greeting text, a photo of the greeting album and a greeting voice, each
     * one of its kind picked at random; the fixed text when none is saved.
     */
    static void greet(Store s, User me, User u) {
        Map<String, Object> from = UserApi.obj("userId", String.valueOf(me.id), "name", me.nickname, "portraitUri", me.avatar);
        SettingsApi.Accost text = pick(s, me, 1), voice = pick(s, me, 2), photo = pick(s, me, 3);
        ImApi im = ImApi.of(s);
        if (text != null || (voice == null && photo == null)) {
            im.send(me.id, u.id, "RC:TxtMsg", UserApi.obj("content", text == null ? GREETING : text.content, "userInfo", from));
        }
        if (photo != null) im.send(me.id, u.id, "RC:ImgMsg", UserApi.obj("remoteUri", photo.content, "userInfo", from));
        if (voice != null) {
            im.send(me.id, u.id, "RC:HQVCMsg", UserApi.obj("fileUrl", voice.content, "duration", seconds(s, voice.content),
                    "userInfo", from));
        }
    }

    private static SettingsApi.Accost pick(Store s, User me, int type) {
        List<SettingsApi.Accost> saved = SettingsApi.accostsOf(s, me.id, type);
        return saved.isEmpty() ? null : saved.get(ThreadLocalRandom.current().nextInt(saved.size()));
    }

    /** The length in seconds of an uploaded MPEG-4 recording, from its movie header (mvhd); 0 if it has none. */
    private static int seconds(Store s, String url) {
        int at = url.indexOf("/files/");
        Store.Upload file = at < 0 ? null : s.files.get(url.substring(at + "/files/".length()));
        byte[] data = file == null ? new byte[0] : file.data;
        ByteBuffer b = ByteBuffer.wrap(data);
        for (int i = 0; i + 36 <= data.length; i++) {
            if (data[i] != 'm' || data[i + 1] != 'v' || data[i + 2] != 'h' || data[i + 3] != 'd') continue;
            boolean v1 = data[i + 4] == 1;
            long scale = b.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
            long length = v1 ? b.getLong(i + 28) : b.getInt(i + 20) & 0xffffffffL;
            return scale == 0 ? 0 : (int) Math.round((double) length / scale);
        }
        return 0;
    }
}
