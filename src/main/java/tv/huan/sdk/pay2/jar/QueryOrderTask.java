/*
 * Queries an order through the bound pay service off the main thread, then passes the reply to the
 * callback stored under a key.
 */
package tv.huan.sdk.pay2.jar;

import android.os.AsyncTask;

class QueryOrderTask extends AsyncTask<String, Void, String> {
	final HuanPayManager manager;
	private String key;

	QueryOrderTask(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is the order query and params[1] is the callback key; fewer than two params
		// throws.
		key = params[1];
		if (manager.payRequester == null)
			return "9998";
		try {
			return manager.payRequester.queryOrder(params[0]);
		} catch (Exception e) {
			return HuanPayManager.NETWORK_ERROR;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// remove makes each stored callback fire at most once. 9998 and NETWORK_ERROR give state
		// 2; any other reply gives state 1.
		HuanCallback callback = (HuanCallback) manager.orderStateCallbacks.remove(key);
		if (callback != null)
			callback.callback("9998".equals(result) || HuanPayManager.NETWORK_ERROR.equals(result) ? 2 : 1, result);
	}
}
