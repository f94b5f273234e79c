/*
 * Relays ping/WAN state changes from the remote pingwanservice to local PingListener objects and
 * answers direct status queries. One binder callback is registered with the service when the first
 * listener arrives. Each change it reports is posted as Message.what to a handler on a private
 * HandlerThread, which calls onPingChanged on a snapshot of the listeners. The listener list,
 * moduleId and regFlag are guarded by the instance lock, which getPingStatus also takes.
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
 * @Description: pingwan接口
 */
public class PingManagerService {
    private final String TAG = "PingManagerService";
    /**
     * Shared by all instances and replaced by each constructor; null if the service lookup failed.
     */
    private static IPingWanService mPingWanService = null;
    private Handler mSendHandler;
    private ArrayList<PingListener> sListeners = new ArrayList<PingListener>();
    /**
     * Service-issued id of the remote callback; -1 means none is registered.
     */
    private int moduleId;
    private HandlerThread handlerThread = new HandlerThread("PingHandler_thread");
    private int regFlag;


    public PingManagerService() {
        Log.i(TAG, "Start new PingManagerService .....");
        mPingWanService = IPingWanService.Stub.asInterface(ServiceManager.getService("pingwanservice"));
        moduleId = -1;
        regFlag = 0;
        handlerThread.start();
        mSendHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                ArrayList<PingListener> listeners;
                synchronized (PingManagerService.this) {
                    // Snapshot taken under the instance lock so callbacks run without holding it
                    // and may change the list.
                    listeners = new ArrayList<PingListener>(sListeners);
                }
                for (int i = 0; i < listeners.size(); i++) {
                	PingListener l = listeners.get(i);
                    l.onPingChanged(msg.what);
                }
            }
        };
    }

    /**
     * 内部类 接受回调
     */
    private class PingWanListener extends IPingWanListener.Stub {
        private final Handler mh;

        public PingWanListener(Handler h) {
            mh = h;
        }

        @Override
        public void onPingWanChanged(int cmd) throws RemoteException {
            if (mh != null) {
                Message msg = Message.obtain();
                msg.what = cmd;
                mh.sendMessage(msg);
            }
        }


    }

    /**
     * 接受Ping总机回调接口
     * 注册后，模块层可收到ping状态改变回调
     * @return 返回注册ID int值，用于反注册接口入参
     */
    private int registerTListener(Handler h) {
        int id = -1;
        try {
            PingWanListener txl = new PingWanListener(h);
            if (mPingWanService== null) {
                id = -1;
            } else {
                id = mPingWanService.registerPingWanListener(txl);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 反注册ping事件总机
     *
     * @param id 注册回调接口id，用于反注册区分不同handler用
     * @return int  返回0,表示操作成功，<0,表示操作失败
     */
    private int unregisterTListener(int id) {
        int nRet = -1;
        try {
            if (mPingWanService== null) {
                nRet = -1;
            } else {
                nRet = mPingWanService.unregisterPingWanListener(id);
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
    public synchronized int regCallBackListener(PingListener listener) {
        int ret = -1;
        if (listener != null) {
            // An empty list means no remote callback exists yet, so the first listener registers
            // one. On failure -1 is returned and nothing is added, so the next call tries again.
            if (sListeners.isEmpty()) {
                moduleId = registerTListener(mSendHandler);
                regFlag = 1;
                if (moduleId == -1) {
                    return ret;
                }
            }
            for (int j = 0; j < sListeners.size(); j++) {
            	PingListener l = sListeners.get(j);
                // Checked by reference, so a second add of the same object fails with -1 while an
                // equal but distinct object is accepted.
                if (l == listener) {
                    Log.e(TAG, "error, this PingListener is registered!");
                    return ret;
                }
            }
            sListeners.add(listener);
            ret = 0;
        } else {
            Log.e(TAG, "error, Ping module register CallBack PingListener fail!");
        }
        return ret;
    }

    /**
     * 多个地方反注册方法不同，使用同步锁
     *
     * @param listener
     * @return -1表示失败，0表示成功
     */
    public synchronized int unregCallBackListener(PingListener listener) {
        int ret = -1;
        if (listener == null) {
            Log.e(TAG, "error, Ping module unregister CallBack PingListener fail!");
        } else {
            sListeners.remove(listener);
            // The last removal unregisters the remote callback and resets state even if the
            // service reports an error. A listener not in the list still yields 0.
            if (sListeners.isEmpty() && moduleId != -1 && regFlag == 1) {
                unregisterTListener(moduleId);
                moduleId = -1;
                regFlag = 0;
            }
            ret = 0;
        }
        return ret;
    }

    /**
	 * @description 获取pingWan状态
	 * @return pingWan 状态
	 */
	public synchronized int getPingStatus() {
		// Stays -1 if the remote call throws; the catch takes any Exception, not only
		// RemoteException.
		int wanStatus = -1;
		try {
			Log.e(TAG, "mirov----------getPingStatus-----------1");
			wanStatus = mPingWanService.getPingWanStatus();
			Log.e(TAG, "mirov----------getPingStatus-----------2");
		} catch (Exception e) {
			Log.e(TAG,"mirov----------getPingStatus-----------Exception");
			e.printStackTrace();
		}
		
		return wanStatus;
	}

}
