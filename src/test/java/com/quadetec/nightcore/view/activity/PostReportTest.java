/*
 * Drives the report screen against the stub server. setUp logs in one user who publishes a post
 * and reads back its id, then logs in a second user and opens ReportActivity on that post as a
 * post report. A test picks a reason, types a description, adds screenshots through
 * pickScreenshots and submits through the title bar. It then compares server.reports(), a list of
 * colon-separated report strings, with the count taken before the test.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.PostsTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.PostsTesting;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Manager.DynamicMannager;
import com.quadetec.nightcore.network.bean.DynamicInfo;
import com.quadetec.nightcore.view.Util.view.CommonTitleBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reporting a post: a reason, a description and one to three screenshots, uploaded first. */
@RunWith(RobolectricTestRunner.class)
public class PostReportTest {
    StubServer server;
    ReportActivity report;
    /**
     * The id of the post being reported, taken from the author's own post list in setUp.
     */
    int postId;

    @Before
    public void setUp() throws Exception {
        PostsTesting.start();
        server = TestServer.get();
        TestServer.logIn(PostsTesting.phone(), "Spammer", 1);
        PostsTesting.publish("buy now");
        List<DynamicInfo> mine = PostsTesting.fetch(o -> DynamicMannager.Companion.getInstance().myDynamic(1, 10, o));
        postId = mine.get(0).getId();
        // The login switches to a second user, so the reporter is not the author of the post.
        TestServer.logIn(PostsTesting.phone(), "Reporter", 0);
        report = Robolectric.buildActivity(ReportActivity.class, ReportActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), postId, ReportActivity.Companion.getREPORT_DYNAMIC())).setup().get();
    }

    @Test
    public void aReasonADescriptionAndThreeScreenshotsAreUploadedAndReported() throws Exception {
        // The count before the test lets the checks ignore reports that other tests left on the
        // shared server.
        int before = server.reports().size();
        report.findViewById(R.id.report_item03).performClick();
        ((EditText) report.findViewById(R.id.et_report_content)).setText("selling things");
        pickScreenshots(3);
        submit();
        until(report::isFinishing);
        List<String> reports = server.reports();
        assertEquals(before + 1, reports.size());
        // The limit of 5 keeps the URL list whole in the fifth piece, because the URLs hold colons
        // of their own.
        String[] kept = reports.get(before).split(":", 5);
        assertEquals("2:" + postId + ":3:selling things", String.join(":", kept[0], kept[1], kept[2], kept[3]));
        String[] images = kept[4].split(",");
        assertEquals(3, images.length);
        // The URL is passed as the assertion message, so a failure names the URL that did not go
        // through the upload.
        for (String url : images) assertTrue(url, url.startsWith(server.url() + "files/"));
    }

    @Test
    public void aReasonFourCharactersAndAScreenshotAreEachRequired() {
        int before = server.reports().size();
        ((EditText) report.findViewById(R.id.et_report_content)).setText("selling things");
        // The checks run in a fixed order: reason first, then a description of at least four
        // characters ("bad" has three, "very bad" passes), then at least one screenshot.
        submit();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.report_item01).performClick();
        ((EditText) report.findViewById(R.id.et_report_content)).setText("bad");
        submit();
        assertEquals("描述内容不要低于4个字", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.et_report_content)).setText("very bad");
        submit();
        assertEquals("举报截图至少一张", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // None of the refused submissions may reach the server.
        assertEquals(before, server.reports().size());
    }

    /** Taps the add cell and picks n screenshots in the selector. */
    void pickScreenshots(int n) throws Exception {
        GridView grid = report.findViewById(R.id.gv_report_image);
        // The add cell is the last adapter position. performItemClick needs a view, so one is
        // built from the adapter with no view to reuse, and the position is passed as both
        // position and id.
        int add = report.getReportImgAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        PostsTesting.pick(n);
    }

    void submit() {
        ((CommonTitleBar) report.findViewById(R.id.report_titlebar)).getRightTextView().performClick();
    }
}
