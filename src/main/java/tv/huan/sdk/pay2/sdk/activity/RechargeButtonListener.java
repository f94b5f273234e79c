/*
 * Handles clicks on the recharge button shown by showRecharge. It opens PayChannelActivity with
 * the current pay result and init request, then finishes this activity so it is removed from the
 * back stack.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.content.Intent;
import android.view.View;

final class RechargeButtonListener implements View.OnClickListener
{
	final RechargeOrPaySuccessActivity activity;

	RechargeButtonListener(RechargeOrPaySuccessActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(this.activity, PayChannelActivity.class);
		intent.putExtra(PayChannelActivity.CHANNEL_PAY_RESULT_KEY,
				this.activity.mResult);
		intent.putExtra(RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER,
				this.activity.mRequest);
		activity.startActivity(intent);
		activity.finish();
	}
}
