package tv.huan.sdk.pay2.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayChannelHandler extends Handler
{
	final PayChannelActivity activity;

	PayChannelHandler(PayChannelActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message message)
	{
		// WHAT_ORDER_STATE is the only what posted, by PayChannelCallback. arg1 == 1 means success;
		// otherwise obj holds the message shown.
		if (message.what == PayChannelActivity.WHAT_ORDER_STATE)
		{
			if (message.arg1 == 1)
			{
				this.activity.skipSuccessActivity();
			}
			else
			{
				Toast.makeText(this.activity,
						String.valueOf(message.obj),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
