package tv.huan.sdk.pay2.sdk.activity;

import android.os.Handler;
import android.os.Message;

final class PayScanMarkHandler extends Handler
{
	final PayScanMarkActivity activity;

	PayScanMarkHandler(PayScanMarkActivity paramPayScanMarkActivity)
	{
		this.activity = paramPayScanMarkActivity;
	}

	public final void handleMessage(Message paramMessage)
	{
		// 100: a QR request came back without an immediate payment. The mQrCode check throws if
		// the fetch returned null.
		if (paramMessage.what == 100)
		{
			if (activity.mQrCode.isSuccess())
			{
				activity.loadQrCode(activity.mQrCode.getPayUserInfo());
			}
			return;
		}

		if (paramMessage.what == 101)
		{
			activity.showQrCode();
			return;
		}

		// 102: polling is stopped before the success screen so no other result can arrive after
		// it.
		if (paramMessage.what == 102)
		{
			activity.isLoopSearch = true;
			activity.showOrderSuccess();
			return;
		}

		if (paramMessage.what == 103)
		{
			activity.showFinishButton();
			return;
		}
	}
}
