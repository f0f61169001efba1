/*
 * Drives the app's Messages tab in Robolectric against a stub server and checks five things: what
 * the conversation list shows, what its swipe menu and top menu do, the intimacy list, the
 * shortcut rows and the system-message screen. Each test makes users and messages with the
 * ChatJobs helpers, builds the main screen with messagesTab, then polls with until, because server
 * and IM answers arrive asynchronously. The private helpers make the conversation RecyclerView
 * readable: list and laidOut force a measure and layout so rows exist, conversations reads the
 * adapter's data, and texts and all flatten a view tree into its visible strings.
 */
package com.quadetec.nightcore.view.activity.chat;

import static com.quadetec.nightcore.view.activity.chat.ChatJobs.become;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.say;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.server;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.settle;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.until;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.jalvetix.sistars.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.quadetec.nightcore.network.bean.IntimacyBean;
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus;
import com.quadetec.nightcore.view.activity.CallLogActivity;
import com.quadetec.nightcore.view.activity.CustomerServiceActivity;
import com.quadetec.nightcore.view.activity.FamilySquareActivity;
import com.quadetec.nightcore.view.activity.MainActivity;
import com.quadetec.nightcore.view.activity.MyDatingActivity;
import com.quadetec.nightcore.view.activity.SysConversationActivity;
import com.quadetec.nightcore.view.activity.TaskActivity;
import com.quadetec.nightcore.view.adapter.IntimacyAdapter;
import com.quadetec.nightcore.view.adapter.conversation.MsgConversationAdapter;
import com.quadetec.nightcore.view.fragment.MsgFragment;

import io.rong.imlib.model.Conversation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CallsAccess;
import stubserver.StubServer;

/** The Messages tab: conversations from the IM, their menu, the intimacy list and the shortcut rows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabJobsTest {

    /**
     * The second sender spoke last, so its conversation is expected first. Pinning row 1 (the
     * first sender) must move it to the top. Deleting row 1 then removes the second sender, a
     * reload checks that the delete holds, and a new message from that sender brings it back.
     */
    @Test
    public void conversationsShowTheirLastMessageAndUnreadCountAndArePinnedAndDeleted() throws Exception {
        // The third element of each array from user is the account id that conversations use as
        // their target id.
        String[] me = user("会话", 0), first = user("先来", 1), second = user("后到", 1);
        become(me);
        say(first, me, "早上好");
        say(second, me, "晚上好");
        MsgFragment tab = messagesTab();
        // Polls because the conversations arrive asynchronously after the tab opens.
        until(() -> conversations(tab).size() == 2);
        assertEquals(second[2], conversations(tab).get(0).getTargetId());
        List<String> shown = texts(list(tab));
        // "1" is the unread badge for one message; contains checks only that some visible text
        // equals each string, not which row holds it.
        assertTrue(shown.contains("早上好") && shown.contains("晚上好") && shown.contains("1"));

        // Row 1 is the older conversation, the first sender's.
        swipeMenu(tab, 1, "置顶");
        until(() -> conversations(tab).get(0).getTargetId().equals(first[2]) && conversations(tab).get(0).isTop());
        // With the first sender now pinned on top, row 1 is the second sender's conversation.
        swipeMenu(tab, 1, "删除");
        until(() -> conversations(tab).size() == 1);
        // Asks the fragment to load its conversations again, so the check below sees more than the
        // adapter's local removal.
        tab.getMMsgConversationFragment().initConversationList();
        settle();
        assertEquals(first[2], conversations(tab).get(0).getTargetId());

        // A new message from the deleted peer is expected to bring its conversation back.
        say(second, me, "又来了");
        until(() -> conversations(tab).size() == 2);
    }

    /**
     * The popup's content view is read once and its buttons are clicked in order. Mark-all-read
     * must zero the count of 2 before clear-all empties the list, since clearing first would leave
     * nothing to check.
     */
    @Test
    public void theMenuMarksAllReadClearsAllAndTurnsOnDoNotDisturb() throws Exception {
        String[] me = user("菜单", 0), peer = user("话多", 1);
        become(me);
        say(peer, me, "一");
        say(peer, me, "二");
        MsgFragment tab = messagesTab();
        // Both messages come from one peer, so they fold into a single conversation with an unread
        // count of 2.
        until(() -> conversations(tab).size() == 1 && conversations(tab).get(0).getUnreadMessageCount() == 2);
        View menu = tab.getPopupWindow().getContentView();
        menu.findViewById(R.id.ll_all_read).performClick();
        until(() -> conversations(tab).get(0).getUnreadMessageCount() == 0);
        menu.findViewById(R.id.btn_not_disturb).performClick();
        until(() -> "已开启勿打扰".equals(ShadowToast.getTextOfLatestToast()));
        menu.findViewById(R.id.ll_all_clear).performClick();
        until(() -> conversations(tab).isEmpty());
    }

    /**
     * The far peer sends one message and the close peer three, so the close peer should come first
     * with a degree of 3.0.
     */
    @Test
    public void theIntimacyListComesFromTheServerWarmestFirst() throws Exception {
        String[] me = user("亲密", 0), close = user("常聊", 1), far = user("偶尔", 1);
        become(me);
        say(far, me, "你好");
        for (String text : new String[]{"一", "二", "三"}) say(close, me, text);
        MsgFragment tab = messagesTab();
        // Switches to the intimacy page; its adapter is read from that fragment's own data_list,
        // not the conversation list's.
        tab.requireView().findViewById(R.id.msg_2_txt).performClick();
        IntimacyAdapter adapter = (IntimacyAdapter) ((RecyclerView) tab.getMIntimacyFragment().requireView()
                .findViewById(R.id.data_list)).getAdapter();
        until(() -> adapter.getDataList().size() == 2);
        IntimacyBean warmest = adapter.getDataList().get(0);
        assertEquals("常聊", warmest.getNickName());
        assertEquals(3.0, warmest.getDegree(), 0);
    }

    /**
     * rows and screens are parallel arrays: the view at index i must start the activity at index
     * i.
     */
    @Test
    public void theShortcutRowsOpenTheirScreens() throws Exception {
        become(user("入口", 0));
        MsgFragment tab = messagesTab();
        View page = tab.getMMsgConversationFragment().requireView();
        int[] rows = {R.id.item_customerservice, R.id.item_square, R.id.to_myDating, R.id.to_taskCenter, R.id.ll_tocalllog};
        Class<?>[] screens = {CustomerServiceActivity.class, FamilySquareActivity.class, MyDatingActivity.class,
            TaskActivity.class, CallLogActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity pops the recorded intent, so each pass sees only the activity
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Four events are made before login: a like, a comment and a follow, expected as three rows in
     * the interactions list, and one notice, which goes to the separate notices list. Together
     * they make the badge of 4.
     */
    @Test
    public void likesCommentsFollowsAndNoticesReachTheSystemMessages() throws Exception {
        String[] me = user("被赞", 0), fan = user("粉丝", 1);
        StubServer s = server();
        CallsAccess.post(s, me, "/app/post/add", "content", "今天的晚霞", "type", 1, "longitude", 114.0, "latitude", 22.5);
        // Reads the post id back from the first entry of a one-item page of the user's posts.
        int post = CallsAccess.post(s, me, "/app/post/myPostList", "currentPage", 1, "pageSize", 1)
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        CallsAccess.post(s, fan, "/app/post/likePost", "postId", post);
        CallsAccess.post(s, fan, "/app/post/commentPost", "postId", post, "comment", "真美");
        CallsAccess.post(s, fan, "/app/user-flollow/follow", "toUserId", me[2]);
        s.notice(Integer.parseInt(me[2]), "维护通知", "今晚零点维护", null, null);
        become(me);
        MsgFragment tab = messagesTab();
        View page = tab.getMMsgConversationFragment().requireView();
        until(() -> "4".contentEquals(((TextView) page.findViewById(R.id.conversation_sys_sum)).getText()));
        page.findViewById(R.id.ll_system_conversation).performClick();
        // A one-element array lets the lambda store the intent it polled, since a local captured
        // by a lambda must be effectively final.
        Intent[] opened = {null};
        until(() -> (opened[0] = shadowOf(tab.requireActivity()).getNextStartedActivity()) != null);
        // The started intent is built into a real activity, because Robolectric only records
        // starts and does not launch them.
        SysConversationActivity system = Robolectric.buildActivity(SysConversationActivity.class, opened[0]).setup().get();
        SwipeRecyclerView media = system.findViewById(R.id.rcl_sys_conversation);
        until(() -> media.getOriginAdapter().getItemCount() == 3);
        // Laid out so the rows' views exist before their texts are read.
        List<String> shown = texts(laidOut(media));
        assertTrue(shown.toString(), shown.containsAll(List.of("粉丝", "关注了你", "评论了你的动态", "真美", "赞了你的动态")));
        // Switches to the notices tab of the system screen, whose list is a separate RecyclerView.
        system.findViewById(R.id.ll_system_msg).performClick();
        settle();
        SwipeRecyclerView notices = system.findViewById(R.id.rcl_sys_message);
        until(() -> notices.getOriginAdapter().getItemCount() == 1);
        assertTrue(texts(laidOut(notices)).containsAll(List.of("维护通知", "今晚零点维护")));
    }

    /** The app's main screen, switched to its Messages tab. */
    private static MsgFragment messagesTab() throws Exception {
        server();
        // the bus outlives a test, and its channels keep their last value (an earlier test's "clear all")
        LiveDataBus.getInstance().remove("Menu");
        // Runs the androidx startup initializers through their content provider before the main
        // activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the Messages tab button; settle then lets the fragment be attached so the loop
        // below can find it.
        main.findViewById(R.id.main_msg).performClick();
        settle();
        // Returns the first MsgFragment among the activity's top-level fragments and fails the
        // test if none is attached.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) return (MsgFragment) f;
        }
        throw new AssertionError("no Messages tab");
    }

    private static RecyclerView list(MsgFragment tab) {
        // The conversation list is laid out on every call, so the helpers below see rows for the
        // current data.
        return laidOut(tab.getMMsgConversationFragment().requireView().findViewById(R.id.data_list));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 1080 by 4000 pixels give the list a fixed area to fill. Without measure
        // and layout a RecyclerView binds no rows, and findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<Conversation> conversations(MsgFragment tab) {
        // getOriginAdapter gives the adapter the app set, which the cast to MsgConversationAdapter
        // needs.
        return ((MsgConversationAdapter) ((SwipeRecyclerView) list(tab)).getOriginAdapter()).getData();
    }

    /** Taps the entry of the row's swipe menu that shows the text. */
    private static void swipeMenu(MsgFragment tab, int row, String text) {
        RecyclerView list = list(tab);
        // Every TextView in the row whose text matches has its parent clicked. If nothing matches,
        // nothing is clicked, so a wrong label shows up only as a later until timing out.
        for (View v : all(list.findViewHolderForAdapterPosition(row).itemView)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) ((View) v.getParent()).performClick();
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new java.util.ArrayList<>();
        // Only views that are themselves VISIBLE count; a visible TextView inside a GONE parent is
        // still included, because getVisibility looks at the view alone.
        for (View v : all(root)) if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static List<View> all(View v) {
        // Lists the view and all its descendants depth-first, each parent before its children, so
        // a leaf gives a list of one.
        List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
