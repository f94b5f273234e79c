/*
 * Runs QueryPayResultTask's result codes on the UI thread. Paid shows the success page, success
 * without payment shows the recharge prompt, and failure shows the error page. Any other code is
 * ignored.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.os.Handler;
import android.os.Message;

final class RechargeHandler extends Handler
{
	final RechargeOrPaySuccessActivity activity;

	RechargeHandler(RechargeOrPaySuccessActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		// Success without payment means the balance falls short, so recharge.
		if (msg.what == RechargeOrPaySuccessActivity.WHAT_SDK_PAY_SUCCESS)
		{
			activity.showSuccess();
			return;
		}

		if (msg.what == RechargeOrPaySuccessActivity.WHAT_SDK_SUCCESS)
		{
			activity.showRecharge();
			return;
		}

		if (msg.what == RechargeOrPaySuccessActivity.WHAT_SDK_FAILURE)
		{
			activity.showErrorInfo();
			return;
		}
	}
}
