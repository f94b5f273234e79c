/*
 * Handles clicks on the finish view. Instead of acting in place, it posts a FinishClickTask to the
 * activity's handler.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.view.View;

// listener ...
final class FinishButtonListener implements View.OnClickListener
{
	final PayScanMarkActivity activity;

	FinishButtonListener(PayScanMarkActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.mHandler.post(new FinishClickTask(this));
	}
}
