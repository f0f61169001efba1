/*
 * The system messages that the stub server (the stand-in of the app's backend) sends a user in the
 * system conversation: rx:media when another user follows the user, or likes or comments on one of
 * the user's posts (SystemMessageBean: type 1 a follow, 3 a like, 4 a comment), and rx:sysnotice
 * for a notice from the operators (SysnoticeMessageBean, sent through StubServer.notice).
 */
package stubserver;

import static stubserver.UserApi.obj;

import java.text.SimpleDateFormat;
import java.util.Date;
import stubserver.Store.User;

final class Notices {

    static final int FOLLOW = 1;
    static final int LIKE = 3;
    static final int COMMENT = 4;

    private Notices() {
    }

    /** Tells `to` what `from` did (none for what one does to oneself); a post's first picture and the comment go with it. */
    static void media(Store store, User from, User to, int type, String describe, int postId, String picture,
            String comment) {
        if (from.id == to.id) return;
        ImApi.of(store).system(to.id, "rx:media", obj("userId", from.id, "type", type, "describe", describe,
                "showTime", now(), "extendId", postId, "avatar", from.avatar, "nickname", from.nickname,
                "extendText", comment, "extendUrl", picture, "title", "", "content", describe));
    }

    /** An announcement to the user, with a link when attachedUrl is given. */
    static void notice(Store store, int to, String title, String content, String attachedText, String attachedUrl) {
        ImApi.of(store).system(store.user(to).id, "rx:sysnotice", obj("content", content, "title", title,
                "time", now(), "attachedText", attachedText, "attachedUrl", attachedUrl));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
