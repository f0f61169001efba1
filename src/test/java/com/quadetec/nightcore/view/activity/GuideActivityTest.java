/*
 * Builds GuideActivity and checks that setup alone clears the first-run flag and that the pager
 * has three pages. The login button must stay hidden until the last page and, when tapped, start
 * StartLoginActivity and finish the guide.
 */
package com.quadetec.nightcore.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.activity.login.StartLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide: three pages, the login button on the last, and the first run marked done. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void swipingToTheLastPageOffersLoginAndTheFirstRunIsDone() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The flag is read right after setup, before any interaction, so creating the screen is
        // what clears it.
        assertFalse(LocalCacheManager.Companion.getInstance().isFirstRun());
        View goLogin = guide.findViewById(R.id.btn_go_login);
        assertEquals(View.GONE, goLogin.getVisibility());
        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages. Without smooth scrolling, idle only has to run
        // the page-change callbacks.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, goLogin.getVisibility());
        goLogin.performClick();
        assertEquals(StartLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
