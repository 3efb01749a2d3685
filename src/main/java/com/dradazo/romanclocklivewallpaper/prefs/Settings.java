/*
 * Typed getters over the default SharedPreferences, each supplying the value used when its key was
 * never written.
 */
package com.dradazo.romanclocklivewallpaper.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The clock's settings, read from the app's default SharedPreferences on each call, so a change
 * shows on the next frame.
 */
public class Settings {

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Index for ClockRenderer.getTypeface.
     */
    public int getTypefaceIndex() {
        return preferences.getInt("typeface", 0);
    }

    public int getClockColor() {
        // Default used when no colour is stored; the tests compare drawn pixels against whatever
        // this returns.
        return preferences.getInt("clockColor", 0xFF1565C0);
    }

    public String getLabel() {
        return preferences.getString("label", "");
    }

    public boolean isDateEnabled() {
        // Date and time both stay on until a false value is stored.
        return preferences.getBoolean("date", true);
    }

    public boolean isTimeEnabled() {
        return preferences.getBoolean("time", true);
    }
}
