/*
 * Wraps one SharedPreferences file in static methods. init must run before any set or get, and
 * calling init again points every later call at the new file. Writes use apply, so reads see them
 * at once while they reach disk in the background.
 */
package com.quadetec.nightcore.view.Util.Cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file, opened by init(Context, fileName).
 */
public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return preferences.getInt(key, 0);
    }

    public static String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
