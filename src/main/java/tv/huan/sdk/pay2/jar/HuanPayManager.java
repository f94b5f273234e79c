/*
 * Singleton that links an activity to a separately installed pay service and forwards pay,
 * recharge, account and order queries to it. Each request first binds the service and checks that
 * the pay package is installed; if not, it posts an install prompt, and pay and recharge park
 * their callback and request in static pending fields. Install and replace broadcasts call
 * installed or replaced, which rebind, may schedule a PayRetryRunnable and report through
 * callback. All UI effects are posted to handler, whichever thread calls in.
 */
package tv.huan.sdk.pay2.jar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import tv.huan.pay.certificateSign.CertificateUtils;
import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;
import tv.huan.sdk.pay2.aidl.PayService;

public class HuanPayManager implements StatusCallback {
	public final static String NETWORK_ERROR = "9999";
	public static String URL = "http://payment.example/tvPay/";

	private Intent serviceIntent;
	
	/**
	 * Filled from CertificateUtils in the constructor and appended as publicKey to every pay and
	 * recharge request sent to the service.
	 */
	private String publicKey = "";
	

	final boolean hasPayServices() {

		PackageInfo packageInfo;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					"tv.huan.sdk.pay2", PackageManager.GET_SERVICES);

			Log.e("HuanPayManager", "========" + packageInfo.services.toString());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("HuanPayManager", "NameNotFoundException===未检测到已安装的支付服务");
			return false;
		}

		return true;
	}

	public void pay(String requestParams, HuanCallback callback)
			throws RemoteException {
		// Bound on every call, before the install check, so the service is requested even when the
		// request is then parked.
		activity.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (isPayAppMissing()) {
			notifyInstallNeeded();
			// Only one parked pay callback exists, under key "pay", and pendingRequest is one
			// static string shared with recharge, so a later parked request replaces an earlier
			// one.
			pendingCallbacks.put("pay", callback);
			pendingRequest = requestParams;
		} else {
			// Sending directly drops any parked pay callback and clears the shared pendingRequest,
			// even one parked by recharge.
			if (pendingCallbacks.containsKey("pay")) {
				pendingCallbacks.remove("pay");
			}
			pendingRequest = ""; // 清空之前的未完成请求
			requestParams += "&publicKey=" + publicKey;//添加公钥
			// Needs payRequester non-null, and it starts as null; the adapter keeps the final
			// request string and timestamp() tags the call.
			payRequester.registerPayCallback(new PayCallbackAdapter(this,
					callback, requestParams), timestamp(), requestParams);
		}
	}

	public void recharge(String requestParams, HuanCallback callback)
			throws RemoteException {
		activity.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (isPayAppMissing()) {
			notifyInstallNeeded();
			pendingCallbacks.put("recharge", callback);
			pendingRequest = requestParams;
		} else {
			// Same parking and clearing rules as pay, under key "recharge".
			if (pendingCallbacks.containsKey("recharge")) {
				pendingCallbacks.remove("recharge");
			}
			pendingRequest = ""; // 清空之前的未完成请求
			requestParams += "&publicKey=" + publicKey;//添加公钥
			payRequester.registerRechargeCallback(new RechargeCallbackAdapter(
					this, callback, requestParams), timestamp(), requestParams);
		}
	}

	public void userAccount(String accountType, String accountID, HuanCallback callback)
			throws RemoteException {
		activity.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (isPayAppMissing()) {
			notifyInstallNeeded();
			// Nothing is parked here: a supplied callback is answered at once with state 2 and
			// code "9998".
			if (null != callback)
				callback.callback(2, "9998");
		} else {
			// Null arguments become empty values, giving "validateType=&accountID=" when both are
			// null.
			if (null == accountType)
				accountType = "";
			if (null == accountID)
				accountID = "";
			String requestParams = "validateType=" + accountType + "&"
					+ "accountID=" + accountID;
			payRequester.registerUserAccountCallback(
					new CallbackAdapter(this, callback), timestamp(),
					requestParams);
		}
	}

	public String userAccount(String accountType, String accountID)
			throws RemoteException {
		activity.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (isPayAppMissing()) {
			notifyInstallNeeded();
			return "9998";
		} else {
			if (null == accountType)
				accountType = "";
			if (null == accountID)
				accountID = "";
			String requestParams = "validateType=" + accountType + "&"
					+ "accountID=" + accountID;

			return payRequester.queryUserInfo(requestParams);
		}
	}

	private void showProgressMessage(String message) {
		handler.post(new UpdateProgressRunnable(this, message));
	}

	private void showToast(String text) {
		handler.post(new ToastRunnable(this, text));
	}
	
	private String timestamp() {
		// 14-digit local time, so 14:05:09 ends the string with "140509".
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	@Override
	public void callback(int state, String msg) {
		// States 0 and 1 both close the progress dialog and toast msg, 2 updates the progress
		// text, 3 only closes it, and other states are ignored.
		switch (state) {
		case 0:
			dismissProgress();
			showToast(msg);
			break;
		case 1:
			dismissProgress();
			showToast(msg);
			break;
		case 2:
			showProgressMessage(msg);
			break;
		case 3:
			dismissProgress();
			break;
		default:
			break;
		}

	}

	public void destory() {
		try {
			// All three steps share one try, so an exception from unregistering skips clearing the
			// singleton and unbinding.
			activity.unregisterReceiver(installReceiver);
			HuanPayManager.instance = null;
			activity.unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final String serviceName = "tv.huan.sdk.pay2.MainServer";

	/**
	 * Static, so parked requests outlive a destroyed manager and are seen by the next instance.
	 */
	static String pendingRequest = "";
	static HashMap pendingCallbacks = new HashMap();
	HashMap orderStateCallbacks;

	PayService payRequester = null;
	ProgressDialog progressDialog;
	Activity activity;
	private Handler handler;
	ServiceConnection serviceConnection = new PayServiceConnection(this);

	private PackageInstallReceiver installReceiver = new PackageInstallReceiver();
	private static HuanPayManager instance;

	private HuanPayManager(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		AppDownloader.getInstance(this.activity, this, null, null);

		this.serviceIntent = new Intent(serviceName);
		this.serviceIntent.setPackage(AppDownloader.packageName);

		activity.bindService(this.serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		
		//获取公钥
		CertificateUtils cu = new CertificateUtils();
		publicKey = cu.getPublicKey();
		

		// Registered on the activity, so destory must unregister it before that activity goes
		// away.
		this.registerInstallReceiver();
	}

	// 返回true表示未检测到已安装的支付apk
	private boolean isPayAppMissing() {
		boolean missing = true;
		try {
			activity.getPackageManager().getPackageInfo("tv.huan.sdk.pay2", PackageManager.GET_ACTIVITIES);
			Log.e("HuanPayManager", "========检测到已经安装的支付apk");
			missing = false;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("HuanPayManager", "NameNotFoundException===未检测到已安装的支付apk");
		}
		return missing;
	}

	private void notifyInstallNeeded() {
		handler.post(new InstallPromptRunnable(this));
	}

	final void showDownloadProgress() {
		// The dialog object is built on the calling thread, but showing it is posted to handler.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在下载...");

		handler.post(new ShowProgressRunnable(this));
	}

	final void startDownloadThread() {
		new Thread(new DownloadRunnable(this)).start();
	}

	private void dismissProgress() {
		handler.post(new DismissProgressRunnable(this));
	}

	protected synchronized void installed(boolean success) {
		if (success) {
			try {
				// Unbinding then binding again points the connection at the newly installed
				// service; a failure is only printed and the result is still reported.
				activity.unbindService(serviceConnection);

				activity.bindService(serviceIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			UserAuth userAuth = HuanUserAuth.getdevicesinfo(activity, null);
			// Only devices whose TM value matches one maker string, ignoring case, schedule a
			// retry here; replaced always does.
			if(null != userAuth && null != userAuth.getTM() && userAuth.getTM().equalsIgnoreCase("tcl")){
				this.onResume();
			}
			callback(1, "安装成功");
		} else {
			callback(0, "安装失败");
		}
	}

	// 延时1秒后投递PayRetryRunnable
	public boolean onResume() {
		// Every call posts another runnable, so repeated resumes queue several retries.
		handler.postDelayed(new PayRetryRunnable(this), 1000);
		
		return true;
	}

	protected synchronized void downloadSuccess() {
		callback(3, null);
	}

	private void registerInstallReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		try {
			// If adding the first action fails, either catch builds the filter from the two
			// standard actions only.
			intentFilter.addAction("com.android.packageinstaller.PackageInstall");
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
			intentFilter.addDataScheme("package");
		} catch (Exception ex) {
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
			intentFilter.addDataScheme("package");
		} catch (NoClassDefFoundError nc) {
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
			intentFilter.addDataScheme("package");
			Log.e("HuanPayManager", "没引入UA的jar");
		}
		intentFilter.setPriority(Integer.MAX_VALUE);
		this.activity.registerReceiver(installReceiver, intentFilter);
	}

	protected static synchronized HuanPayManager getInstance() { // 单例模式，获得实例
		// May return null before the first getInstance(activity, handler) or after destory.
		return instance;
	}

	public static synchronized HuanPayManager getInstance(Activity activity, Handler handler) {
		// Arguments are used only on first creation; later calls get the existing manager with its
		// original activity and handler.
		if (instance == null) {
			instance = new HuanPayManager(activity, handler);
		}
		return instance;
	}

	protected synchronized void replaced(boolean success) {
		if (success) {
			try {
				activity.unbindService(serviceConnection);

				activity.bindService(serviceIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onResume();
			callback(1, "升级完成，尝试启动欢付宝");
		} else {
			callback(0, "欢付宝升级失败");
		}
	}


	public void payOrderState(String serialNo, String appPayKey,HuanCallback callback) {
		if (this.orderStateCallbacks == null)
			this.orderStateCallbacks = new HashMap();
		// The fixed key "huanpay" means a newer query replaces the callback of one still running.
		orderStateCallbacks.put("huanpay", callback);
		// The task gets the request string and the key for its callback; no bind or install check
		// happens on this path.
		new QueryOrderTask(this).execute(new String[] {
				"appSerialNo=" + serialNo + "&appPayKey="+appPayKey, "huanpay" });
		
	}

	
	public String payOrderState(String serialNo, String appPayKey) throws RemoteException {
		activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		if (isPayAppMissing()) {
			notifyInstallNeeded();
			return "9998";

		} else {
			String requestParams = "appSerialNo=" + serialNo+ "&appPayKey="+appPayKey;
			return payRequester.queryOrder(requestParams);

		}
		
	}



}
