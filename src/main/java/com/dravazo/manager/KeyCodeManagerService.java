/*
 * Fans key-code events from a remote KeyCodeService out to local KeyCodeListener objects. The
 * first local registration registers one binder callback with the service. Incoming codes arrive
 * on a binder thread, are posted as Message.what to a handler on a private HandlerThread, and that
 * handler calls every listener registered at that moment. Registration, unregistration and the
 * handler's snapshot share the instance lock, and the remote callback is dropped once the last
 * listener leaves.
 */
package com.dravazo.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * @Package: com.dravazo.manager
 * @Description: 按键sdk接口
 */
public class KeyCodeManagerService {
    private final String TAG = "KeyCodeManagerService";
    /**
     * Static, so every instance shares it and each constructor replaces it. It is null when the
     * service lookup found nothing, in which case the remote register and unregister helpers
     * return -1.
     */
    private static IKeyCodeService mKeyCodeService = null;
    private Handler mSendHandler;
    private ArrayList<KeyCodeListener> sListeners = new ArrayList<KeyCodeListener>();
    /**
     * Id returned by the service for the single remote callback, or -1 while none is held.
     */
    private int moduleId;
    private HandlerThread handlerThread = new HandlerThread("KeyCodeHandler_thread");
    private int regFlag;


    public KeyCodeManagerService() {
        Log.i(TAG, "Start new KeyCodeManagerService .....");
        mKeyCodeService = IKeyCodeService.Stub.asInterface(ServiceManager.getService("KeyCodeService"));
        moduleId = -1;
        regFlag = 0;
        handlerThread.start();
        mSendHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                ArrayList<KeyCodeListener> listeners;
                synchronized (KeyCodeManagerService.this) {
                    // Copies the list under the same lock that regCallBackListener and
                    // unregCallBackListener take, then calls listeners outside it, so a listener
                    // may register or unregister from its callback without a
                    // ConcurrentModificationException.
                    listeners = new ArrayList<KeyCodeListener>(sListeners);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    KeyCodeListener l = listeners.get(i);
                    l.onKeyCodeDown(msg.what);
                }
            }
        };
    }

    /**
     * 内部类 接受按键回调
     */
    private class KeyCodeTListener extends IKeyCodeTListener.Stub {
        private final Handler mh;

        public KeyCodeTListener(Handler h) {
            mh = h;
        }

        @Override
        public void onKeyCodeTDown(int KeyCode) throws RemoteException {
            // Runs on a binder thread; posting the code as msg.what moves delivery onto the
            // handler thread, one event at a time in arrival order.
            if (mh != null) {
                Message msg = Message.obtain();
                msg.what = KeyCode;
                mh.sendMessage(msg);
            }
        }


    }

    /**
     * 接受Key总机回调接口
     * 注册后，模块层可收到按键事件总机回调，返回key事件int值
     * @return 返回注册ID int值，用于反注册接口入参
     */
    private int registerTListener(Handler h) {
        int id = -1;
        try {
            KeyCodeTListener txl = new KeyCodeTListener(h);
            if (mKeyCodeService == null) {
                id = -1;
            } else {
                id = mKeyCodeService.registerKeyCodeListener(txl);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 反注册按键事件总机
     *
     * @param id 注册回调接口id，用于反注册区分不同handler用
     * @return int  返回0,表示操作成功，<0,表示操作失败
     */
    private int unregisterTListener(int id) {
        int nRet = -1;
        try {
            if (mKeyCodeService == null) {
                nRet = -1;
            } else {
                nRet = mKeyCodeService.unregisterKeyCodeListener(id);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 多个地方注册方法不同，使用同步锁
     *
     * @param listener
     * @return -1表示失败，0表示成功
     */
    public synchronized int regCallBackListener(KeyCodeListener listener) {
        int ret = -1;
        if (listener != null) {
            // Only the first listener triggers the remote registration, and later ones share it.
            // If it fails, -1 is returned and the list stays empty, so the next call retries.
            if (sListeners.isEmpty()) {
                moduleId = registerTListener(mSendHandler);
                regFlag = 1;
                if (moduleId == -1) {
                    return ret;
                }
            }
            for (int j = 0; j < sListeners.size(); j++) {
                KeyCodeListener l = sListeners.get(j);
                // Compared by reference: adding A, then B, then A again returns -1 on the third
                // call and leaves [A, B].
                if (l == listener) {
                    Log.e(TAG, "error, this KeyCodeListener is registered!");
                    return ret;
                }
            }
            sListeners.add(listener);
            ret = 0;
        } else {
            Log.e(TAG, "error, Keycode module register CallBack KeyCodeListener fail!");
        }

        return ret;
    }

    /**
     * 多个地方反注册方法不同，使用同步锁
     *
     * @param listener
     * @return -1表示失败，0表示成功
     */
    public synchronized int unregCallBackListener(KeyCodeListener listener) {
        int ret = -1;
        if (listener == null) {
            Log.e(TAG, "error, Keycode module unregister CallBack KeyCodeListener fail!");
        } else {
            sListeners.remove(listener);
            // The remote callback is released only when the last listener leaves, and the fields
            // are reset whatever the service returns. Removing a listener that was never added
            // still returns 0.
            if (sListeners.isEmpty() && moduleId != -1 && regFlag == 1) {
                unregisterTListener(moduleId);
                moduleId = -1;
                regFlag = 0;
            }
            ret = 0;
        }
        return ret;
    }
}
