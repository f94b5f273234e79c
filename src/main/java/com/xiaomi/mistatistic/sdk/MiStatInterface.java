/*
 * Static entry point that records app settings, page views and event counters in shared
 * preferences. initialize stores the app ID, key and channel and remembers the application
 * context. recordPageStart also sets that context, and the other methods do nothing until one of
 * the two has run. Page tracking goes to one shared PageViewTracker.
 */
package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.mistatistic.sdk.session.PageViewTracker;
import com.xiaomi.mistatistic.sdk.session.PreferenceHelper;

public abstract class MiStatInterface {
    private static final PageViewTracker tracker = new PageViewTracker();
    private static Context appContext;

    public static void initialize(Context context, String appId, String appKey, String channel) {
        appContext = context.getApplicationContext();
        PreferenceHelper.putString(appContext, "app_id", appId);
        PreferenceHelper.putString(appContext, "app_key", appKey);
        PreferenceHelper.putString(appContext, "channel", channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        if (appContext == null) {
            return;
        }
        // policy is widened from int and stored as a long.
        PreferenceHelper.putLong(appContext, "upload_policy", policy);
        PreferenceHelper.putLong(appContext, "upload_interval", interval);
    }

    public static void recordPageStart(Activity activity, String pageName) {
        appContext = activity.getApplicationContext();
        tracker.onPageStart(activity, pageName);
    }

    public static void recordPageEnd() {
        if (appContext == null) {
            return;
        }
        tracker.onPageEnd(appContext);
    }

    public static void recordCountEvent(String category, String key) {
        if (appContext == null) {
            return;
        }
        // Each counter has its own key, so calling recordCountEvent("ui", "click") twice stores 2
        // under count:ui:click.
        String name = "count:" + category + ":" + key;
        PreferenceHelper.putLong(appContext, name, PreferenceHelper.getLong(appContext, name, 0L) + 1);
    }
}
