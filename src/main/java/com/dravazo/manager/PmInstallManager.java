/*
 * Wraps the remote PmInstallService so callers can install a package file or uninstall a package
 * by name, handing the caller's observer to the service. Both calls return -1 when the service
 * could not be obtained.
 */
package com.dravazo.manager;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class PmInstallManager {

    private static final String TAG = "PmInstallManager";
    /**
     * Created lazily on the first getPmInstallManager call and returned unchanged afterwards.
     */
    private static PmInstallManager pManager = null;
    private IPmInstallService mPmInstallService = null;
    //通知onPmInstallFinished返回：安装成功
    public static final int PM_INSTALL_SUCCEEDED = 40961;
    //通知onPmInstalFinished返回：安装失败，空间不足
    public static final int PM_INSTALL_FAILED_INSUFFICIENT_STORAGE= 40962;
    //通知onPmInstalFinished返回：安装失败
    public static final int PM_INSTALL_FAILD = 40963;
    //通知onPmDeleteFinished返回：删除成功
    public static final int PM_DELETE_SUCCEEDED = 40976;
    //通知onPmDeleteFinished返回：删除失败
    public static final int PM_DELETE_FAILD = 40977;

    public static PmInstallManager getPmInstallManager() {
        if (pManager != null) {
            return pManager;
        }
        pManager = new PmInstallManager();
        return pManager;
    }


    private PmInstallManager() {
        // Looked up once; if the service was absent this stays null, and both operations return -1
        // without making a remote call.
        mPmInstallService = IPmInstallService.Stub.asInterface(ServiceManager.getService("PmInstallService"));
    }

    public int pmInstall(String sourceFile, IPmInstallObserver iPmInstallObserver) throws RemoteException {
        if (mPmInstallService == null) {
            Log.e(TAG, "error, mPmInstallService get fail!");
            return -1;
        }
        // A RemoteException from the service is not caught here and reaches the caller; the
        // returned int is the service's own result.
        return mPmInstallService.pmInstall(sourceFile, iPmInstallObserver);
    }

    public int pmUninstall(String packName, IPmDeleteObserver iPmDeleteObserver) throws RemoteException {
        if (mPmInstallService == null) {
            Log.e(TAG, "error, mPmInstallService get fail!");
            return -1;
        }
        return mPmInstallService.pmUninstall(packName, iPmDeleteObserver);
    }
}
