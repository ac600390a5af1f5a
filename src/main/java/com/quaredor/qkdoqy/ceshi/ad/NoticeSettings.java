/*
 * Reads and writes one boolean in a private preferences file through App.getContext(), so it works
 * only after App.onCreate has run.
 */
package com.quaredor.qkdoqy.ceshi.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaredor.qkdoqy.ceshi.App;

/**
 * The personalised-recommendation setting, kept in the app's preferences; on by default.
 */
public class NoticeSettings {

    private static final String PREFS = "notice_settings";
    private static final String KEY_NOTICE_ON = "notice_on";

    public static boolean isNoticeOn() {
        return prefs().getBoolean(KEY_NOTICE_ON, true);
    }

    public static void setNoticeOn(boolean on) {
        // apply() writes to disk in the background, but a read in this process sees the new value
        // at once.
        prefs().edit().putBoolean(KEY_NOTICE_ON, on).apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
