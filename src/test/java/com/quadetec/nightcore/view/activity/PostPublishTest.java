/*
 * Drives the post publishing screen under Robolectric against the test server and checks the
 * result through the server's own post list. Each test starts from setUp, which starts the posting
 * harness, logs in a poster and builds a fresh PublishActivity. A test types text, picks pictures
 * with pickPictures, sends with send, waits for the screen to finish, then reads the poster's
 * posts back with myPosts. The invalid-input and leave tests check toasts, the confirm dialog and
 * that nothing was posted.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.PostsTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.PostsTesting;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Manager.DynamicMannager;
import com.quadetec.nightcore.network.bean.DynamicInfo;
import com.quadetec.nightcore.network.bean.PostPic;
import com.quadetec.nightcore.view.Util.view.CommonTitleBar;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post: text and pictures picked through the selector, each uploaded, then posted. */
@RunWith(RobolectricTestRunner.class)
public class PostPublishTest {
    /**
     * A new instance is built in setUp for every test, so no picked pictures or typed text carry
     * over.
     */
    PublishActivity publish;

    @Before
    public void setUp() throws Exception {
        // The harness is started first, then the user is logged in, and only then is the activity
        // created and taken through setup().
        PostsTesting.start();
        TestServer.logIn(PostsTesting.phone(), "Poster", 0);
        publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
    }

    @Test
    public void textAndEightPicturesAreUploadedAndPosted() throws Exception {
        ((EditText) publish.findViewById(R.id.edit_text)).setText("first post");
        pickPictures(8);
        // the grid keeps the picked order (the selector's i-th file ends in byte i)
        List<String> grid = publish.getPublishImageAdapter().getData();
        // Byte 4 of each grid file is compared with its position, so a grid that reorders the
        // picked files fails at the first misplaced one.
        for (int i = 0; i < 8; i++) assertEquals(i, Files.readAllBytes(Paths.get(grid.get(i)))[4]);
        send();
        // Finishing is taken as the sign that the uploads and the post are done, so the server is
        // queried only after this wait.
        until(publish::isFinishing);
        // Index 0 is read as this test's post, and the checks below depend on it being the newest
        // one.
        DynamicInfo post = myPosts().get(0);
        assertEquals("first post", post.getContent());
        assertEquals(8, post.getPostPics().size());
        // Every picture URL must point under the server's files/ path, which shows each picture
        // went through the upload rather than being posted as a local path.
        for (PostPic pic : post.getPostPics()) assertTrue(pic.getPicUrl().startsWith(TestServer.get().url() + "files/"));
    }

    @Test
    public void nineFillTheGridAndAreAllPosted() throws Exception {
        ((EditText) publish.findViewById(R.id.edit_text)).setText("nine");
        pickPictures(9);
        // Once nine pictures are picked, the adapter's data no longer holds the "add" entry, so
        // the grid is full.
        assertFalse(publish.getPublishImageAdapter().getData().contains("add"));
        send();
        until(publish::isFinishing);
        assertEquals(9, myPosts().get(0).getPostPics().size());
    }

    @Test
    public void withoutTextNothingIsPosted() throws Exception {
        // Empty text and whitespace-only text show different toasts, and neither one posts or
        // closes the screen.
        send();
        assertEquals("请填写动态内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edit_text)).setText("   ");
        send();
        assertEquals("说点什么吧...", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(myPosts().isEmpty());
    }

    @Test
    public void leavingAsksFirst() {
        ((EditText) publish.findViewById(R.id.edit_text)).setText("unsaved");
        // With unsaved text, the close button opens a confirm dialog instead of finishing at once.
        publish.findViewById(R.id.finish_page).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出发布?", ((TextView) ask.findViewById(R.id.dialog_msg)).getText().toString());
        assertFalse(publish.isFinishing());
        // Only the dialog's action button actually finishes the screen.
        ask.findViewById(R.id.dialog_action).performClick();
        assertTrue(publish.isFinishing());
    }

    /** Taps the add tile and picks n pictures in the selector. */
    void pickPictures(int n) throws Exception {
        RecyclerView grid = publish.findViewById(R.id.image_list);
        // The add tile is the last item of the grid, so it sits at getItemCount() - 1, and its
        // image view is what takes the click.
        PostsTesting.item(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.item_img).performClick();
        PostsTesting.pick(n);
    }

    /**
     * The right-hand text of the title bar is the screen's send button.
     */
    void send() {
        ((CommonTitleBar) publish.findViewById(R.id.dynamic_commebar)).getRightTextView().performClick();
    }

    /**
     * Fetches page 1 with up to 10 of the logged-in user's own posts, with PostsTesting.fetch
     * turning the manager's callback into a list.
     */
    static List<DynamicInfo> myPosts() {
        return PostsTesting.fetch(o -> DynamicMannager.Companion.getInstance().myDynamic(1, 10, o));
    }
}
