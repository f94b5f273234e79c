package tv.huan.sdk.pay2.sdk.activity;

import android.os.Handler;
import android.os.Message;

final class PayScanMarkHandler extends Handler
{
	final PayScanMarkActivity activity;

	PayScanMarkHandler(PayScanMarkActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		// A QR request came back without an immediate payment. The mQrCode check throws if
		// the fetch returned null.
		if (msg.what == PayScanMarkActivity.WHAT_INIT_PAY_CHANNLE)
		{
			if (activity.mQrCode.isSuccess())
			{
				activity.loadQrCode(activity.mQrCode.getPayUserInfo());
			}
			return;
		}

		if (msg.what == PayScanMarkActivity.WHAT_SHOW_IMAGE)
		{
			activity.showQrCode();
			return;
		}

		// Polling is stopped before the success screen so no other result can arrive after
		// it.
		if (msg.what == PayScanMarkActivity.WHAT_ORDER_SUCCESS)
		{
			activity.isSearchStopped = true;
			activity.showOrderSuccess();
			return;
		}

		if (msg.what == PayScanMarkActivity.WHAT_ORDER_FAILURE)
		{
			activity.showFinishButton();
			return;
		}
	}
}
