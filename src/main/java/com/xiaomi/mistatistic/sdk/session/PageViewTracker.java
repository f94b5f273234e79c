/*
 * Keeps page-view history in shared preferences through PreferenceHelper. onPageStart hands the
 * work to a new PageViewTask, onPageEnd stores the current time under last_deactivate, and the
 * helpers grow delimited lists.
 */
package com.xiaomi.mistatistic.sdk.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class PageViewTracker {
    /**
     * 30000 ms, which is 30 seconds.
     */
    static final long sessionTimeout = 30000L;

    public void onPageStart(Activity activity, String pageName) {
        new PageViewTask(this, activity, pageName).trackPageView();
    }

    public void onPageEnd(Context context) {
        PreferenceHelper.putLong(context, "last_deactivate", System.currentTimeMillis());
    }

    void recordPageViewPath(Context context, String path) {
        append(context, "pv_paths", path);
    }

    void recordSession(Context context, long begin, long end) {
        // Each session is saved as begin-end, for example 1000-5000.
        append(context, "sessions", begin + "-" + end);
    }

    String appendPath(String path, String name) {
        // Joins page names with commas: an empty path plus Home gives Home, and Home plus Detail
        // gives Home,Detail.
        return TextUtils.isEmpty(path) ? name : path + "," + name;
    }

    private static void append(Context context, String key, String entry) {
        String old = PreferenceHelper.getString(context, key, "");
        // Entries are separated by semicolons, for example 1000-5000;7000-9000 after a second
        // session.
        PreferenceHelper.putString(context, key, TextUtils.isEmpty(old) ? entry : old + ";" + entry);
    }
}
