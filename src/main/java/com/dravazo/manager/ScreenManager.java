/*
 * Controls the video layer and last-frame behaviour by writing sysfs nodes through the
 * system_write service, and exposes a native framebuffer capture.
 */
package com.dravazo.manager;

import android.app.SystemWriteManager;
import android.content.Context;
import android.media.MediaPlayer;

public class ScreenManager {

    private final String TAG = "ScreenManager_java";
    private static ScreenManager sManager = null;
    /**
     * Static and assigned by the constructor; the sysfs methods depend on it, so obtain the
     * instance through getScreenManager first.
     */
    private static SystemWriteManager sysManager = null;                           //sysfs write api
    private int mNativeContext;
    private Context mContext = null;
    private ScreenManager(Context context) {
        mContext = context;
        native_setup();
        sysManager = (SystemWriteManager) mContext.getSystemService("system_write");
    }

    /**
     * The context passed on the first call is kept; later calls return the cached instance and
     * ignore their argument.
     */
    public static ScreenManager getScreenManager(Context context) {
        if (sManager != null) {
            return sManager;
        } else {
            sManager = new ScreenManager(context);
            return sManager;
        }
    }

    public final static native void native_setup() ;


    public final static native byte[] getScreenFramebitmap() ;

    public int setLastFrameMode(MediaPlayer mp, int enable) {
        if (mp == null)
            return -1;
        // Returns -1 only for a null player. If the reflective call fails, the exception is
        // swallowed and 0 is still returned.
        try {
            // setParameter(int, int) is the box's own MediaPlayer method, not in the SDK
            MediaPlayer.class.getMethod("setParameter", int.class, int.class).invoke(mp, 2014, enable);
        } catch (Exception e) {
        }
        return 0;
    }

    public void openVideoLayer() {
        // openVideoLayer and closeVideoLayer write different values to the same node, so whichever
        // was called last takes effect.
        sysManager.writeSysfs("/sys/class/video/disable_video", "2");
    }

    public void closeVideoLayer() {
        sysManager.writeSysfs("/sys/class/video/disable_video", "1");
    }

    /**
     * enable  last frame mode
     */
    public void startLastFrameMode() {
        sysManager.writeSysfs("/sys/class/video/blackout_policy", "1");
    }
    /**
     * disable  last frame mode
     */
    public void stopLastFrameMode() {
        sysManager.writeSysfs("/sys/class/video/blackout_policy", "0");
    }

    static {
        System.load("/system/lib/libhiveviewscreen_jni.so");
    }
}
