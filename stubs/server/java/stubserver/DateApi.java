/*
 * Date routes of the stub server (the stand-in of the app's backend): dates offered with a gift
 * (women name the gift they expect, others pay for the one they give, and get it back when they
 * cancel), the dating square with enrolments, likes and comments, and each user's own dates and
 * those they enrolled in. The seed's "dates" are the other users' open dates.
 */
package stubserver;

import static stubserver.UserApi.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.User;

final class DateApi {

    static final class DateOffer {
        int id;
        int userId;
        /** 1 meal, 2 KTV, 3 film. */
        int type;
        String dateAddress;
        String dateNote;
        /** When the offer runs out, "yyyy-MM-dd HH:mm:ss". */
        String dateTime;
        int giftId;
        /** 1 open, 6 cancelled (the app also knows 2 paid and 3 done, which nothing here reaches). */
        int status = 1;
        /** The giver's coins paid for the gift when it was published. */
        boolean paid;
        long time = System.currentTimeMillis();
        final Set<Integer> enrolls = new LinkedHashSet<>();
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        int id;
        int dateId;
        int userId;
        String comment;
        int replyUserId;
        long time = System.currentTimeMillis();
    }

    static final class Dates {
        final List<DateOffer> dates = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private DateApi() {
    }

    static void register(StubServer s) {
        s.route("/app/date/getDatePage", DateApi::square);
        s.route("/app/date/create", c -> create(c, false));
        s.route("/app/date/createDateWithPay", c -> create(c, true));
        s.route("/app/date-enroll/enroll", DateApi::enroll);
        s.route("/app/date/likeDate", DateApi::like);
        s.route("/app/date/commentDate", DateApi::comment);
        s.route("/app/date/pageDateComment", DateApi::comments);
        s.route("/app/date/getMyDatePage", c -> mine(c, false));
        s.route("/app/date/getMyEnrollDatePage", c -> mine(c, true));
        s.route("/app/date/cancelMyDate", DateApi::cancel);
        s.route("/app/date/deleteMyDate", DateApi::delete);
    }

    static Dates of(Store s) {
        return s.area(Dates.class, () -> {
            Dates d = new Dates();
            for (JsonElement e : s.seed("dates").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                DateOffer date = new DateOffer();
                date.id = s.newId();
                date.userId = s.userWhere(x -> x.mobile.equals(o.get("mobile").getAsString())).id;
                date.type = o.get("type").getAsInt();
                date.dateAddress = o.get("dateAddress").getAsString();
                date.dateNote = o.get("dateNote").getAsString();
                date.giftId = o.get("giftId").getAsInt();
                date.dateTime = format(System.currentTimeMillis() + o.get("hoursLeft").getAsLong() * 3600_000);
                d.dates.add(date);
            }
            return d;
        });
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static DateOffer date(Store s, int id) {
        for (DateOffer d : of(s).dates) {
            if (d.id == id) return d;
        }
        throw new StubServer.Refused(404, "约会不存在");
    }

    static JsonObject gift(Store s, int giftId) {
        for (JsonElement g : s.seed("gifts").getAsJsonArray()) {
            if (g.getAsJsonObject().get("giftId").getAsInt() == giftId) return g.getAsJsonObject();
        }
        throw new StubServer.Refused(400, "礼物不存在");
    }

    /** DateCreateNv; paid: the giver's coins pay for the gift now. */
    private static Object create(Call c, boolean paid) {
        User me = c.user();
        DateOffer d = new DateOffer();
        d.type = c.integer("type");
        d.dateAddress = c.str("dateAddress");
        d.dateTime = c.str("dateTime");
        d.dateNote = c.str("dateNote");
        d.giftId = c.integer("giftId");
        try {
            if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d.dateTime).getTime() < System.currentTimeMillis()) {
                throw new StubServer.Refused(400, "有效期已过");
            }
        } catch (ParseException e) {
            throw new StubServer.Refused(400, "有效期格式错误");
        }
        JsonObject gift = gift(c.store, d.giftId);
        if (paid) {
            c.store.book(me, 1, -gift.get("price").getAsInt(), 3, "约会礼物 " + gift.get("giftName").getAsString());
            d.paid = true;
        }
        d.id = c.store.newId();
        d.userId = me.id;
        of(c.store).dates.add(0, d);
        return "发布成功";
    }

    /** DatingListBodyBean: the open dates that have not run out, newest first. */
    private static Object square(Call c) {
        String now = format(System.currentTimeMillis());
        List<DateOffer> open = new ArrayList<>(of(c.store).dates);
        open.removeIf(d -> d.status != 1 || d.dateTime.compareTo(now) < 0);
        return page(c, open);
    }

    /** DatingListBodyBean: the dates I published, or those I enrolled in, newest first, in any state. */
    private static Object mine(Call c, boolean enrolled) {
        User me = c.user();
        List<DateOffer> mine = new ArrayList<>(of(c.store).dates);
        mine.removeIf(d -> enrolled ? !d.enrolls.contains(me.id) : d.userId != me.id);
        return page(c, mine);
    }

    private static Object page(Call c, List<DateOffer> dates) {
        User me = c.user();
        int page = c.integer("currentPage", 1), size = c.integer("pageSize", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (DateOffer d : Store.page(dates, page, size)) list.add(bean(c.store, d, me));
        return obj("pages", size <= 0 ? 0 : (dates.size() + size - 1) / size, "currentPage", page, "total", dates.size(),
                "list", list);
    }

    static Map<String, Object> bean(Store s, DateOffer d, User viewer) {
        User u = s.user(d.userId);
        List<Map<String, Object>> enrolls = new ArrayList<>();
        for (int id : d.enrolls) {
            User e = s.user(id);
            enrolls.add(obj("id", e.id, "avatar", e.avatar, "nickname", e.nickname));
        }
        int comments = 0;
        for (Comment x : of(s).comments) {
            if (x.dateId == d.id) comments++;
        }
        Map<String, Object> user = obj("id", u.id, "accountId", u.accountId, "avatar", u.avatar, "username", u.nickname,
                "nickName", u.nickname, "charmLevel", u.charmLevel, "wealthLevel", u.wealthLevel, "gender", u.gender,
                "isPerson", u.isPerson, "mobile", "", "registerType", 1, "status", u.status, "isAgent", 0,
                "isVip", u.isVip);
        user.putAll(obj("ryToken", "", "deleted", 0, "isClosed", 0, "isRealId", u.isRealId,
                "remark", ChatApi.remark(s, viewer.id, u.id), "isRobot", 0));
        Map<String, Object> o = obj("id", d.id, "userId", u.id, "type", d.type, "dateAddress", d.dateAddress,
                "dateNote", d.dateNote, "dateTime", d.dateTime, "createTime", format(d.time), "giftId", d.giftId,
                "giftUrl", gift(s, d.giftId).get("thumbImg").getAsString(), "status", d.status);
        o.putAll(obj("enrolls", enrolls, "isLike", d.likes.contains(viewer.id) ? 1 : 0, "likeCount", d.likes.size(),
                "commentCount", comments, "isBaoMing", d.enrolls.contains(viewer.id), "user", user));
        return o;
    }

    /** My own date, as the body's id names it. */
    private static DateOffer own(Call c) {
        DateOffer d = date(c.store, c.integer("id"));
        if (d.userId != c.user().id) throw new StubServer.Refused(403, "不是你的约会");
        return d;
    }

    /** Cancels my open date; a gift paid when it was published goes back to my coins. */
    private static Object cancel(Call c) {
        DateOffer d = own(c);
        if (d.status != 1) throw new StubServer.Refused(400, "约会不能取消");
        if (d.paid) {
            JsonObject gift = gift(c.store, d.giftId);
            c.store.book(c.user(), 1, gift.get("price").getAsInt(), 3, "约会取消退还 " + gift.get("giftName").getAsString());
        }
        d.status = 6;
        return obj();
    }

    /** Deletes my date once it is cancelled or done, with its comments. */
    private static Object delete(Call c) {
        DateOffer d = own(c);
        if (d.status != 6 && d.status != 3) throw new StubServer.Refused(400, "请先取消约会");
        of(c.store).dates.remove(d);
        of(c.store).comments.removeIf(x -> x.dateId == d.id);
        return obj();
    }

    private static Object enroll(Call c) {
        User me = c.user();
        DateOffer d = date(c.store, c.integer("dateId"));
        if (d.userId == me.id) throw new StubServer.Refused(400, "不能报名自己的约会");
        if (!d.enrolls.add(me.id)) throw new StubServer.Refused(400, "已报名");
        return "报名成功";
    }

    /** The app likes an unliked date only; a second like is refused. */
    private static Object like(Call c) {
        User me = c.user();
        if (!date(c.store, c.integer("id")).likes.add(me.id)) throw new StubServer.Refused(400, "已点赞");
        return "点赞成功";
    }

    private static Object comment(Call c) {
        User me = c.user();
        Comment x = new Comment();
        x.dateId = date(c.store, c.integer("id")).id;
        x.userId = me.id;
        x.comment = c.str("comment");
        int to = c.integer("replyCommentId", 0);
        for (Comment y : of(c.store).comments) {
            if (y.id == to && y.dateId == x.dateId) x.replyUserId = y.userId;
        }
        if (to != 0 && x.replyUserId == 0) throw new StubServer.Refused(404, "评论不存在");
        x.id = c.store.newId();
        of(c.store).comments.add(x);
        return "评论成功";
    }

    /** Deletes the date comment with the id, if there is one: its author or the date's owner may. */
    static boolean deleteComment(Store s, User me, int id) {
        for (Comment x : of(s).comments) {
            if (x.id != id) continue;
            if (x.userId != me.id && date(s, x.dateId).userId != me.id) throw new StubServer.Refused(403, "无权删除该评论");
            return of(s).comments.remove(x);
        }
        return false;
    }

    /** DynamicCommentBean list, oldest first. */
    private static Object comments(Call c) {
        c.user();
        DateOffer d = date(c.store, c.integer("id"));
        List<Comment> all = new ArrayList<>(of(c.store).comments);
        all.removeIf(x -> x.dateId != d.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment x : Store.page(all, c.integer("currentPage", 1), c.integer("pageSize", 20))) {
            list.add(PostApi.commentBean(c.store, x.id, x.userId, x.replyUserId, x.comment, x.time));
        }
        return list;
    }
}
