package com.quadetec.nightcore.view.Util.Cache;

import android.content.Context;

/**
 * Preference helper
 */
public class PrefsHelper {

    private static final String PREFERENCE_FILE_NAME = "BeautyLivePrefs";

    /**
     * These are the stored key names. Renaming one makes previously saved values unreadable.
     */
    private static final String KEY_FIND_FRAGMENT_DUMP = "findfragment_dump_position";
    private static final String KEY_SHARE_CODE = "shareCode";

    public static void init(Context context) {
        // Must run before any getter or setter. The application context is passed so that no
        // activity is held.
        Prefs.init(context.getApplicationContext(), PREFERENCE_FILE_NAME);
    }

    /**
     * Save the position of the wonderful dump page
     *
     * @param position Page location
     */
    public static void saveFindFragmentDumpPosition(int position) {
        Prefs.set(KEY_FIND_FRAGMENT_DUMP, position);
    }

    /**
     * Get the location of wonderful dump pages
     */
    public static int getFindFragmentDumpPosition() {
        return Prefs.getInt(KEY_FIND_FRAGMENT_DUMP);
    }

    public static String getShareCode() {
        // An empty string is passed as the fallback for when no share code was saved.
        return Prefs.get(KEY_SHARE_CODE, "");
    }

    public static void setShareCode(String shareCode) {
        Prefs.set(KEY_SHARE_CODE, shareCode);
    }

}
