package com.quadetec.nightcore.view.Util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first: BaseActivity adds itself when created and leaves when destroyed.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<FragmentActivity> mActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(FragmentActivity activity) {
        mActivities.add(activity);
    }

    /** The newest open screen, or null when none is open. */
    public FragmentActivity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** Closes activity and forgets it. */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (FragmentActivity activity : new ArrayList<>(mActivities)) {
            finishActivity(activity);
        }
    }
}
