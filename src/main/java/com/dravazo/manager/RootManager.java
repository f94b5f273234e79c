/*
 * Exposes native file, install and ping helpers as static methods, backed by a JNI library that is
 * loaded when the class initializes.
 */
package com.dravazo.manager;

public class RootManager {

    private final String TAG = "RootManager_java";
    private static RootManager rManager = null;
    private int mNativeContext;
    private RootManager() {
        native_setup();
    }

    /**
     * Caches the first instance, whose constructor runs native_setup, and returns it on later
     * calls.
     */
    public static RootManager getRootManager() {
        if (rManager != null) {
            return rManager;
        } else {
            rManager = new RootManager();
            return rManager;
        }
    }

    public final static native void native_setup() ;


    public final static native int silentInstall(String packageFileName, String soPath);

    public final static native int rmTool(String filePath);

    public final static native int chmod(String path, int pri);

    public final static native int chown(String prog, int uid, int pid);

    public final static native int ping(int time, int size, int times, String pingAdd);

    static {
        // Absolute path: class initialization fails with an UnsatisfiedLinkError if the file
        // cannot be loaded.
        System.load("/system/lib/libhiveviewroot_jni.so");
    }
}
