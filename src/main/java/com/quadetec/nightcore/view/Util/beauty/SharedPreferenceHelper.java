/*
 * Writes and reads string key-value pairs in the private preference file "beauty_settings", so
 * save and load share one file name.
 */
package com.quadetec.nightcore.view.Util.beauty;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferenceHelper {
    /**
     * Adds or replaces entries but never removes existing keys. apply() writes to disk
     * asynchronously, and a read afterwards in the same process already sees the new values.
     */
    public static void saveBeautySettings(Context context, Map<String, String> toSave) {
        SharedPreferences sp = context.getSharedPreferences("beauty_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> item : toSave.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        editor.apply();
    }

    /**
     * Copies every entry into a new map, which is empty when the file holds nothing. Each value is
     * cast to String, so any non-string stored in this file would throw ClassCastException.
     */
    public static Map<String, String> getBeautySettings(Context context) {
        Map<String, String> result = new HashMap<>();
        SharedPreferences sp = context.getSharedPreferences("beauty_settings", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> item : sp.getAll().entrySet()) {
            result.put(item.getKey(), (String) item.getValue());
        }
        return result;
    }
}
