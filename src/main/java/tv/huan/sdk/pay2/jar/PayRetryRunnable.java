/*
 * Replays the stored pending request once the pay service is present, through pay or recharge
 * depending on which callback key is stored.
 */
package tv.huan.sdk.pay2.jar;

class PayRetryRunnable implements Runnable {
	final HuanPayManager manager;

	PayRetryRunnable(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// An empty pending request means there is nothing to replay.
		if ("".equals(HuanPayManager.pendingRequest) || !manager.hasPayServices())
			return;
		try {
			// pay is chosen when both keys are present; exceptions from the retry are only
			// printed.
			if (HuanPayManager.pendingCallbacks.containsKey("pay"))
				manager.pay(HuanPayManager.pendingRequest,
						(HuanCallback) HuanPayManager.pendingCallbacks.get("pay"));
			else if (HuanPayManager.pendingCallbacks.containsKey("recharge"))
				manager.recharge(HuanPayManager.pendingRequest,
						(HuanCallback) HuanPayManager.pendingCallbacks.get("recharge"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
