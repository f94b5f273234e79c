/*
 * Static entry point that forwards ping callback registration and status queries to one lazily
 * created PingManagerService.
 */
package com.dravazo.manager;

public final class PingManager {
    private static final String TAG = "PingManager";
    private static PingManagerService sPingManager;
    public static final int EQ_UPDATE_CMD = 0x00030000;

    /**
     * Called only from the synchronized static methods below, so creation happens under the class
     * lock and the first instance is reused afterwards.
     */
    private static PingManagerService getPingServiceManager() {
		if (sPingManager != null) {
    		return sPingManager;
    	}else{
    		sPingManager = new PingManagerService();
    		return sPingManager;
    	}
	}
    
    
    /**
	 * @description 注册pingWan回调接口
	 * @param listener
	 * @return
	 */
	public static synchronized int regCallBackListener(PingListener listener) {
		return getPingServiceManager().regCallBackListener(listener);
	}

	/**
	 * @description 反注册pingWan回调接口
	 * @param listener
	 * @return
	 */
	public static synchronized int unregCallBackListener(PingListener listener) {
		return getPingServiceManager().unregCallBackListener(listener);
	} 

	/**
	 * @description 获取pingWan状态
	 * @return pingWan 状态
	 */
	public static synchronized int getPingStatus() {
		return getPingServiceManager().getPingStatus();
	}
}
