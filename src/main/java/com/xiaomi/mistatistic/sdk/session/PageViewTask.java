/*
 * Records one page view for an activity and keeps session state in preferences under
 * session_begin, last_deactivate and pv_path. trackPageView starts or closes a session from the
 * stored times, reports any finished session and path to the tracker, and then appends the current
 * page to the stored path.
 */
package com.xiaomi.mistatistic.sdk.session;

import android.app.Activity;
import android.text.TextUtils;

class PageViewTask implements LifecycleTask {
    final PageViewTracker tracker;
    final Activity activity;
    final String pageName;

    PageViewTask(PageViewTracker tracker, Activity activity, String pageName) {
        this.tracker = tracker;
        this.activity = activity;
        this.pageName = pageName;
    }

    @Override
    public void trackPageView() {
        long now = System.currentTimeMillis();
        // A stored 0 means the value was never written, so sessionBegin 0 marks the first run.
        long sessionBegin = PreferenceHelper.getLong(this.activity.getApplicationContext(), "session_begin", 0L);
        long lastDeactivate = PreferenceHelper.getLong(this.activity.getApplicationContext(), "last_deactivate", 0L);
        String path = PreferenceHelper.getString(this.activity.getApplicationContext(), "pv_path", "");
        if (sessionBegin <= 0L) {
            PreferenceHelper.putLong(this.activity.getApplicationContext(), "session_begin", now);
        } else if (lastDeactivate <= 0L) {
            PreferenceHelper.putLong(this.activity.getApplicationContext(), "session_begin", now);
            if (!TextUtils.isEmpty(path)) {
                this.tracker.recordPageViewPath(this.activity, path);
                // Emptying the local path lets this page start a new path, which overwrites
                // pv_path below.
                path = "";
            }
        }
        // The previous session timed out: report it and start a new one
        if (lastDeactivate > 0L && now - lastDeactivate > PageViewTracker.sessionTimeout) {
            this.tracker.recordSession(this.activity, sessionBegin, lastDeactivate);
            if (!TextUtils.isEmpty(path)) {
                this.tracker.recordPageViewPath(this.activity, path);
                path = "";
            }
            PreferenceHelper.putLong(this.activity.getApplicationContext(), "session_begin", now);
        }
        String name;
        if (TextUtils.isEmpty(this.pageName)) {
            name = this.activity.getClass().getName();
        } else {
            name = this.pageName;
        }
        // Strip the app's own package prefix from the page name
        String packageName = this.activity.getPackageName();
        if (name.startsWith(packageName)) {
            // For example, package com.a.b and name com.a.b.Main give .Main; replace removes every
            // occurrence of the package, not only the prefix.
            name = name.replace(packageName, "");
        }
        // Skips the append when the path already ends with this page, so resuming the same page
        // does not add it twice.
        if (!path.endsWith(name)) {
            PreferenceHelper.putString(this.activity.getApplicationContext(), "pv_path", this.tracker.appendPath(path, name));
        }
    }
}
