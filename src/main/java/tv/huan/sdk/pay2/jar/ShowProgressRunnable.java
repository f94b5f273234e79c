/*
 * Shows manager's progress dialog; there is no null check, so the dialog must already exist.
 */
package tv.huan.sdk.pay2.jar;

class ShowProgressRunnable implements Runnable {
	final HuanPayManager manager;

	ShowProgressRunnable(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.progressDialog.show();
	}
}
