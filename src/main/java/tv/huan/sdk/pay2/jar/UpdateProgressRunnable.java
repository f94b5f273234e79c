/*
 * Replaces the message of manager's progress dialog with text, and does nothing when no dialog was
 * created.
 */
package tv.huan.sdk.pay2.jar;

class UpdateProgressRunnable implements Runnable {
	final HuanPayManager manager;
	final String text;

	UpdateProgressRunnable(HuanPayManager manager, String text) {
		this.manager = manager;
		this.text = text;
	}

	@Override
	public void run() {
		if (manager.progressDialog != null)
			manager.progressDialog.setMessage(text);
	}
}
