/*
 * Package-private interface declaring one method with no arguments, trackPageView.
 */
package com.xiaomi.mistatistic.sdk.session;

interface LifecycleTask {
    void trackPageView();
}
