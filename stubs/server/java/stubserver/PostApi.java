/*
 * Post routes of the stub server (the stand-in of the app's backend): posts with their pictures,
 * likes and comments, the follow and square feeds, my and another user's posts, and reports
 * ("whistles") of users, posts and dates. The seed's "posts" are the other users' first posts.
 */
package stubserver;

import static stubserver.UserApi.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.User;

final class PostApi {

    static final class Post {
        int id;
        int userId;
        String content = "";
        int type = 1;
        List<String> pics = new ArrayList<>();
        String videoUrl = "";
        String city = "";
        double lng;
        double lat;
        long time = System.currentTimeMillis();
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        int id;
        int postId;
        int userId;
        String comment;
        /** The comment and its author this one answers; 0 for a comment on the post. */
        int replyCommentId;
        int replyUserId;
        long time = System.currentTimeMillis();
    }

    static final class Whistle {
        int userId;
        /** 1 a user, 2 a post, 3 a date. */
        int type;
        int whistleCate;
        int fromId;
        String content;
        List<String> images;
    }

    /** The area's state: posts newest first, comments oldest first, the reports received. */
    static final class Posts {
        final List<Post> posts = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Whistle> whistles = new ArrayList<>();
    }

    private PostApi() {
    }

    static void register(StubServer s) {
        s.route("/app/post/followUserPostList", PostApi::followFeed);
        s.route("/app/post/pageList", PostApi::squareFeed);
        s.route("/app/post/add", PostApi::add);
        s.route("/app/post/myPostList", c -> userPosts(c, c.user()));
        s.route("/app/post/pageOtherPost", c -> userPosts(c, c.store.user(c.integer("viewId"))));
        s.route("/app/post/delPost", PostApi::delete);
        s.route("/app/post/likePost", PostApi::like);
        s.route("/app/post/commentPost", PostApi::comment);
        s.route("/app/post/postComment", PostApi::comments);
        s.route("/app/post/delComment", PostApi::deleteComment);
        s.route("/app/user-whistle/saveWhistle", PostApi::whistle);
    }

    static Posts of(Store s) {
        return s.area(Posts.class, () -> {
            Posts p = new Posts();
            for (JsonElement e : s.seed("posts").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                User u = s.userWhere(x -> x.mobile.equals(o.get("mobile").getAsString()));
                Post post = new Post();
                post.id = s.newId();
                post.userId = u.id;
                post.content = o.get("content").getAsString();
                for (JsonElement pic : o.getAsJsonArray("pics")) post.pics.add(pic.getAsString());
                post.city = u.city;
                post.lng = u.lng;
                post.lat = u.lat;
                post.time -= o.get("minutesAgo").getAsLong() * 60000;
                p.posts.add(post);
            }
            return p;
        });
    }

    static Post post(Store s, int id) {
        for (Post p : of(s).posts) {
            if (p.id == id) return p;
        }
        throw new StubServer.Refused(404, "动态不存在");
    }

    /**
     * IndexDynamicBean (DynamicInfo and a profile's LatelyDynamicInfoBean read the same fields), as
     * the viewer sees it; a profile shows the last five characters of createTime, the hour and minute.
     */
    static Map<String, Object> bean(Store s, Post p, User viewer) {
        User u = s.user(p.userId);
        List<Map<String, Object>> pics = new ArrayList<>();
        for (int i = 0; i < p.pics.size(); i++) pics.add(obj("picUrl", s.abs(p.pics.get(i)), "sort", i + 1));
        Map<String, Object> o = obj("id", p.id, "userId", u.id, "content", p.content, "type", p.type,
                "postPics", pics, "videoUrl", p.videoUrl, "city", p.city, "longitude", p.lng, "latitude", p.lat,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.time)),
                "showTime", UserApi.showTime(p.time), "likeCount", p.likes.size(), "commentCount", commentCount(s, p));
        o.putAll(obj("isLike", p.likes.contains(viewer.id) ? 1 : 0, "isFollow", s.follows(viewer.id, u.id) ? 1 : 0,
                "nickName", u.nickname, "userAvatar", u.avatar, "gender", u.gender, "age", u.age(),
                "height", u.profileInt("height"), "isVip", u.isVip, "charmLevel", u.charmLevel,
                "wealthLevel", u.wealthLevel));
        return o;
    }

    private static int commentCount(Store s, Post p) {
        int n = 0;
        for (Comment c : of(s).comments) {
            if (c.postId == p.id) n++;
        }
        return n;
    }

    private static List<Map<String, Object>> page(Call c, User viewer, List<Post> posts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : Store.page(posts, c.integer("currentPage", 1), c.integer("pageSize", 20))) {
            out.add(bean(c.store, p, viewer));
        }
        return out;
    }

    /** The posts of the users I follow. */
    private static Object followFeed(Call c) {
        User me = c.user();
        List<Post> posts = new ArrayList<>(of(c.store).posts);
        posts.removeIf(p -> !c.store.follows(me.id, p.userId));
        return page(c, me, posts);
    }

    /** Everyone's posts, newest first. */
    private static Object squareFeed(Call c) {
        return page(c, c.user(), of(c.store).posts);
    }

    private static Object userPosts(Call c, User owner) {
        User me = c.user();
        List<Post> posts = new ArrayList<>(of(c.store).posts);
        posts.removeIf(p -> p.userId != owner.id);
        return page(c, me, posts);
    }

    /** DynamicBody: the text and the uploaded pictures' URLs, comma-joined. */
    private static Object add(Call c) {
        User me = c.user();
        Post p = new Post();
        p.id = c.store.newId();
        p.userId = me.id;
        p.content = c.str("content");
        p.type = c.integer("type", 1);
        for (String url : c.str("imgStr", "").split(",")) {
            if (!url.trim().isEmpty()) p.pics.add(url.trim());
        }
        if (p.pics.size() > 9) throw new StubServer.Refused(400, "最多9张图片");
        p.videoUrl = c.str("videoUrl", "");
        p.city = c.str("city", me.city);
        p.lng = c.has("longitude") ? c.body.get("longitude").getAsDouble() : me.lng;
        p.lat = c.has("latitude") ? c.body.get("latitude").getAsDouble() : me.lat;
        of(c.store).posts.add(0, p);
        return "发布成功";
    }

    /** Only the post's owner may delete it; its comments go with it. */
    private static Object delete(Call c) {
        User me = c.user();
        Post p = post(c.store, c.integer("id"));
        if (p.userId != me.id) throw new StubServer.Refused(403, "只能删除自己的动态");
        of(c.store).posts.remove(p);
        of(c.store).comments.removeIf(x -> x.postId == p.id);
        return "删除成功";
    }

    /** A toggle: the first tap likes, the next takes the like back. */
    private static Object like(Call c) {
        User me = c.user();
        Post p = post(c.store, c.integer("postId"));
        if (p.likes.remove(me.id)) return "已取消点赞";
        p.likes.add(me.id);
        Notices.media(c.store, me, c.store.user(p.userId), Notices.LIKE, "赞了你的动态", p.id, picture(c.store, p), null);
        return "点赞成功";
    }

    /** A comment on the post, or a reply to one of its comments. */
    private static Object comment(Call c) {
        User me = c.user();
        Post p = post(c.store, c.integer("postId"));
        Comment x = new Comment();
        x.postId = p.id;
        x.userId = me.id;
        x.comment = c.str("comment");
        x.replyCommentId = c.integer("replyCommentId", 0);
        if (x.replyCommentId != 0) {
            Comment to = comment(c.store, x.replyCommentId);
            if (to.postId != p.id) throw new StubServer.Refused(400, "评论不存在");
            x.replyUserId = to.userId;
        }
        x.id = c.store.newId();
        of(c.store).comments.add(x);
        Notices.media(c.store, me, c.store.user(p.userId), Notices.COMMENT, "评论了你的动态", p.id, picture(c.store, p),
                x.comment);
        return "评论成功";
    }

    /** The post's first picture ("" when it has none). */
    private static String picture(Store s, Post p) {
        return p.pics.isEmpty() ? "" : s.abs(p.pics.get(0));
    }

    private static Comment comment(Store s, int id) {
        for (Comment x : of(s).comments) {
            if (x.id == id) return x;
        }
        throw new StubServer.Refused(404, "评论不存在");
    }

    /** DynamicCommentBodyBean: the post's comments, oldest first, with whom each one answers. */
    private static Object comments(Call c) {
        c.user();
        Post p = post(c.store, c.integer("postId"));
        List<Comment> all = new ArrayList<>(of(c.store).comments);
        all.removeIf(x -> x.postId != p.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment x : Store.page(all, c.integer("currentPage", 1), c.integer("pageSize", 20))) {
            list.add(commentBean(c.store, x.id, x.userId, x.replyUserId, x.comment, x.time));
        }
        return obj("id", p.id, "commentList", list);
    }

    /** DynamicCommentBean (a date's comments read the same): the author and whom the comment answers. */
    static Map<String, Object> commentBean(Store s, int id, int userId, int replyUserId, String comment, long time) {
        User u = s.user(userId);
        Map<String, Object> reply = null;
        if (replyUserId != 0) {
            User r = s.user(replyUserId);
            reply = obj("replyUserAvatar", r.avatar, "replyUserWealthLevel", r.wealthLevel,
                    "replyUserCharmLevel", r.charmLevel, "replyUserIsVip", r.isVip, "replyNickname", r.nickname,
                    "replyUserGender", r.gender);
        }
        return obj("id", id, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)),
                "showTime", UserApi.showTime(time), "userId", u.id, "userAvatar", u.avatar, "nickName", u.nickname,
                "userGender", u.gender, "wealthLevel", u.wealthLevel, "charmLevel", u.charmLevel, "isVip", u.isVip,
                "comment", comment, "reply", reply);
    }

    /** The post's owner or the comment's author may delete a comment; the app deletes a date's comments here too. */
    private static Object deleteComment(Call c) {
        User me = c.user();
        if (DateApi.deleteComment(c.store, me, c.integer("commentId"))) return "删除成功";
        Comment x = comment(c.store, c.integer("commentId"));
        if (x.userId != me.id && post(c.store, x.postId).userId != me.id) {
            throw new StubServer.Refused(403, "无权删除该评论");
        }
        of(c.store).comments.remove(x);
        return "删除成功";
    }

    /** ReportInfo: what is reported, one of the six reasons, a description and its screenshots. */
    private static Object whistle(Call c) {
        User me = c.user();
        Whistle w = new Whistle();
        w.userId = me.id;
        w.type = c.integer("type");
        w.fromId = c.integer("fromId");
        w.whistleCate = c.integer("whistleCate");
        if (w.whistleCate < 1 || w.whistleCate > 6) throw new StubServer.Refused(400, "请选择举报类型");
        if (w.type == 1) c.store.user(w.fromId);
        else if (w.type == 2) post(c.store, w.fromId);
        else if (w.type == 3) DateApi.date(c.store, w.fromId);
        else throw new StubServer.Refused(400, "举报来源错误");
        w.content = c.str("content");
        w.images = new ArrayList<>();
        for (String url : c.str("images", "").split(",")) {
            if (!url.trim().isEmpty()) w.images.add(url.trim());
        }
        if (w.images.isEmpty()) throw new StubServer.Refused(400, "举报截图至少一张");
        of(c.store).whistles.add(w);
        return "举报成功";
    }

    /** For tests: the reports received, as "type:fromId:whistleCate:content:images". */
    static List<String> whistles(Store s) {
        List<String> out = new ArrayList<>();
        for (Whistle w : of(s).whistles) {
            out.add(w.type + ":" + w.fromId + ":" + w.whistleCate + ":" + w.content + ":" + String.join(",", w.images));
        }
        return out;
    }
}
