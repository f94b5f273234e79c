/*
 * Closes manager's progress dialog; the checks let it run when no dialog was created or the dialog
 * is already closed.
 */
package tv.huan.sdk.pay2.jar;

class DismissProgressRunnable implements Runnable {
	final HuanPayManager manager;

	DismissProgressRunnable(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.progressDialog != null && manager.progressDialog.isShowing())
			manager.progressDialog.dismiss();
	}
}
