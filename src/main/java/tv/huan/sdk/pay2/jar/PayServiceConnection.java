/*
 * Keeps manager.payRequester in step with the pay-service binding: it holds the AIDL proxy after
 * connect and null after disconnect, which QueryOrderTask treats as not connected.
 */
package tv.huan.sdk.pay2.jar;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import tv.huan.sdk.pay2.aidl.PayService;

class PayServiceConnection implements ServiceConnection {
	final HuanPayManager manager;

	PayServiceConnection(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.payRequester = PayService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.payRequester = null;
	}
}
