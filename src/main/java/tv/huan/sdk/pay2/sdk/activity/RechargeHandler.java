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
		// 110 means paid, 111 means success without payment (the balance falls short, so
		// recharge), 112 means an error.
		if (msg.what == 110)
		{
			activity.showSuccess();
			return;
		}

		if (msg.what == 111)
		{
			activity.showRecharge();
			return;
		}

		if (msg.what == 112)
		{
			activity.showErrorInfo();
			return;
		}
	}
}
