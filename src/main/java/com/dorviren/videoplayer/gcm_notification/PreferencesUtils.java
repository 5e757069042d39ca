/*
 * Wraps the app's default shared preferences to read and write strings. getInstance builds a new
 * wrapper on each call, and every wrapper sees the same stored values. Writes go through apply, so
 * a following read sees them at once while the disk write happens in the background.
 */
package com.dorviren.videoplayer.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtils {
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /** Empty when unset. */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
