/*
 * Call routes of the stub server (the stand-in of the app's backend): the prices of a call
 * between two users, placing a call (the coins checked, the minutes the payer can afford),
 * answering and hanging up (the call billed by the minute: the payer's coins to the earner's
 * income), the call log, and the video discount programme (women who join are listed to men on
 * the Video tab, their video calls at the seed's discount). The man of a pair pays the woman's
 * price (set in the price settings, Store.User voiceCode / videoCode; of two of one sex the
 * caller pays the callee's). The media itself goes through the IM stand-in (ImApi).
 */
package stubserver;

import com.google.gson.JsonElement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.User;

final class CallApi {

    /** The minutes a call at price 0 may last. */
    static final int FREE_MINUTES = 24 * 60;

    /** One call placed through /app/im/call; answered and hung up are 0 until reported. */
    static final class Record {
        int callId;
        int caller;
        int callee;
        /** 1 audio, 2 video. */
        int type;
        int payer;
        int earner;
        int charge;
        int payPrice;
        int maxTalkMin;
        long created = System.currentTimeMillis();
        long answered;
        long hungUp;
        int seconds;
    }

    /** The area's state: every call, and the users in the video discount programme. */
    static final class Calls {
        final List<Record> records = new ArrayList<>();
        final Set<Integer> discountHosts = new LinkedHashSet<>();
    }

    private CallApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user-price/getUserPrice", CallApi::prices);
        s.route("/app/im/call", CallApi::call);
        s.route("/app/im/answerCall", CallApi::answer);
        s.route("/app/im/hangUpCall", CallApi::hangUp);
        s.route("/app/im/pageMyCallLog", CallApi::log);
        s.route("/app/video-discount/save", CallApi::joinOrLeave);
        s.route("/app/video-discount/pageVideoDiscount", CallApi::discountHosts);
    }

    static Calls calls(Store s) {
        return s.area(Calls.class, () -> {
            Calls calls = new Calls();
            for (JsonElement mobile : s.seed.getAsJsonObject("videoDiscount").getAsJsonArray("hosts")) {
                User u = s.userWhere(x -> x.mobile.equals(mobile.getAsString()));
                if (u != null) calls.discountHosts.add(u.id);
            }
            return calls;
        });
    }

    /** The price per minute the user set for the call type (1 voice, 2 video), from the seed's levels. */
    static int price(Store s, User u, int type) {
        int code = type == 1 ? u.voiceCode : u.videoCode;
        for (JsonElement o : s.seed.getAsJsonObject("chargeOptions").getAsJsonArray(type == 1 ? "voice" : "video")) {
            if (o.getAsJsonObject().get("code").getAsInt() == code) return o.getAsJsonObject().get("price").getAsInt();
        }
        return 0;
    }

    /** The terms of a call of the type from caller to callee: who pays whom, the price and what is paid. */
    static Record terms(Store s, User caller, User callee, int type) {
        if (type != 1 && type != 2) throw new StubServer.Refused(400, "通话类型错误");
        if (caller.id == callee.id) throw new StubServer.Refused(400, "不能和自己通话");
        Record r = new Record();
        r.caller = caller.id;
        r.callee = callee.id;
        r.type = type;
        boolean calleePays = caller.gender != 1 && callee.gender == 1;
        User payer = calleePays ? callee : caller;
        User earner = calleePays ? caller : callee;
        r.payer = payer.id;
        r.earner = earner.id;
        r.charge = price(s, earner, type);
        r.payPrice = type == 2 && calls(s).discountHosts.contains(earner.id)
                ? r.charge * s.seed.getAsJsonObject("videoDiscount").get("percent").getAsInt() / 100 : r.charge;
        r.maxTalkMin = r.payPrice == 0 ? FREE_MINUTES : payer.userCoin / r.payPrice;
        return r;
    }

    /** UserCallPriceBean: what a voice and a video call with the user cost a minute. */
    private static Object prices(Call c) {
        User me = c.user(), to = c.store.user(c.integer("toUserId"));
        return UserApi.obj("audioPrice", terms(c.store, me, to, 1).payPrice, "vedioPrice", terms(c.store, me, to, 2).payPrice,
                "memberFree", 0);
    }

    /** SingleCallInfo of a new call; femaleLables are the man's labels (shown to the woman), melaLables the woman's. */
    private static Object call(Call c) {
        User me = c.user(), to = c.store.user(c.integer("toUserId"));
        Record r = terms(c.store, me, to, c.integer("type"));
        r.callId = c.store.newId();
        calls(c.store).records.add(r);
        User payer = c.store.user(r.payer), earner = c.store.user(r.earner);
        return UserApi.obj("callId", r.callId, "isVip", me.isVip, "freeVideoNum", 0, "charge", r.charge,
                "payPrice", r.payPrice, "maxTalkMin", r.maxTalkMin, "maleCoin", payer.userCoin,
                "femaleLables", UserApi.labels(c.store, payer, 1), "melaLables", UserApi.labels(c.store, earner, 1));
    }

    /** The caller's own call by the callId sent. */
    private static Record record(Call c) {
        int me = c.user().id, id = c.integer("callId");
        for (Record r : calls(c.store).records) {
            if (r.callId == id && (r.caller == me || r.callee == me)) return r;
        }
        throw new StubServer.Refused(404, "通话不存在");
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as the app sends it; the server's clock when it is not one. */
    private static long time(Call c, String key) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.str(key, "")).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** Both sides report the answer; the first counts. */
    private static Object answer(Call c) {
        Record r = record(c);
        if (r.answered == 0 && r.hungUp == 0) r.answered = time(c, "answerTime");
        return "ok";
    }

    /**
     * Both sides report the hang-up; the first ends the call. An answered call is billed by the
     * minute begun (one at least), at most the minutes the payer could afford and the coins left.
     */
    private static Object hangUp(Call c) {
        Record r = record(c);
        if (r.hungUp != 0) return "ok";
        r.hungUp = Math.max(time(c, "hangTime"), r.created);
        if (r.answered == 0) return "ok";
        r.seconds = (int) Math.max(0, (r.hungUp - r.answered) / 1000);
        User payer = c.store.user(r.payer), earner = c.store.user(r.earner);
        int minutes = Math.min(Math.max(1, (r.seconds + 59) / 60), r.maxTalkMin);
        if (r.payPrice > 0) minutes = Math.min(minutes, payer.userCoin / r.payPrice);
        int bill = minutes * r.payPrice;
        if (bill > 0) {
            int detailType = r.type == 1 ? 6 : 7;
            String kind = r.type == 1 ? "语音通话" : "视频通话";
            c.store.book(payer, 1, -bill, detailType, "与" + earner.nickname + kind + minutes + "分钟");
            c.store.book(earner, 2, bill, detailType, "与" + payer.nickname + kind + minutes + "分钟");
        }
        return "ok";
    }

    /**
     * CallLogBean list, newest first: my calls that were answered or hung up (status 0 not
     * answered, 1 in progress, 2 ended after an answer, with its seconds).
     */
    private static Object log(Call c) {
        User me = c.user();
        List<Record> mine = new ArrayList<>();
        for (Record r : calls(c.store).records) {
            if ((r.caller == me.id || r.callee == me.id) && (r.answered != 0 || r.hungUp != 0)) mine.add(0, r);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Record r : Store.page(mine, c.integer("currentPage", 1), c.integer("pageSize", 10))) {
            User other = c.store.user(r.caller == me.id ? r.callee : r.caller);
            int status = r.answered == 0 ? 0 : r.hungUp == 0 ? 1 : 2;
            out.add(UserApi.obj("userId", other.id, "nickName", other.nickname, "avatar", other.avatar,
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.created)), "type", r.type,
                    "status", status, "seconds", r.seconds));
        }
        return out;
    }

    /** Joins the video discount programme, or leaves it when in. */
    private static Object joinOrLeave(Call c) {
        Set<Integer> hosts = calls(c.store).discountHosts;
        int me = c.user().id;
        if (hosts.remove(me)) return "已退出";
        hosts.add(me);
        return "已加入";
    }

    /**
     * DiscountVideoCallBodyBean: the hosts of the other sex in the programme, online first (type 1
     * all, 2 those with a face video); existence 1 when I am in it. smooth is the share of the
     * host's calls she answered.
     */
    private static Object discountHosts(Call c) {
        User me = c.user();
        Calls calls = calls(c.store);
        int type = c.integer("type", 1);
        List<User> hosts = new ArrayList<>();
        for (User u : UserApi.others(c.store, me)) {
            boolean face = u.album.stream().anyMatch(a -> a.type == 1);
            if (calls.discountHosts.contains(u.id) && (type != 2 || face)) hosts.add(u);
        }
        hosts.sort(Comparator.comparing((User u) -> !u.isOnline()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : Store.page(hosts, c.integer("currentPage", 1), c.integer("pageSize", 16))) {
            long received = calls.records.stream().filter(r -> r.callee == u.id && r.hungUp != 0).count();
            long answered = calls.records.stream().filter(r -> r.callee == u.id && r.hungUp != 0 && r.answered != 0).count();
            boolean face = u.album.stream().anyMatch(a -> a.type == 1);
            list.add(UserApi.obj("videoPrice", terms(c.store, me, u, 2).payPrice, "nickName", u.nickname,
                    "isOnline", u.isOnline() ? 1 : 0, "type", face ? 2 : 1, "url", u.avatar, "userId", u.id,
                    "smooth", (received == 0 ? 100 : answered * 100 / received) + "%"));
        }
        return UserApi.obj("existence", calls.discountHosts.contains(me.id) ? 1 : 0, "list", list);
    }
}
