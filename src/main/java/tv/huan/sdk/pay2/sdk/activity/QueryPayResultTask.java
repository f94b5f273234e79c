/*
 * Sends the signed pay request from mPayParameter on a worker thread and stores the reply in
 * mResult. It posts WHAT_SDK_PAY_SUCCESS if the order is paid, WHAT_SDK_SUCCESS if the reply
 * succeeded without payment, and WHAT_SDK_FAILURE otherwise.
 */
package tv.huan.sdk.pay2.sdk.activity;

import tv.huan.sdk.pay2.sdk.network.PayClient;

final class QueryPayResultTask implements Runnable
{
	final RechargeOrPaySuccessActivity activity;

	QueryPayResultTask(RechargeOrPaySuccessActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.mResult = PayClient.getInstance().requestSdkPay(activity.mPayParameter);

		if (activity.mResult.isPaySuccess())
		{
			activity.mHandler.sendEmptyMessage(RechargeOrPaySuccessActivity.WHAT_SDK_PAY_SUCCESS);
		}
		else if (activity.mResult.isSuccess())
		{
			activity.mHandler.sendEmptyMessage(RechargeOrPaySuccessActivity.WHAT_SDK_SUCCESS);
		}
		else
		{
			activity.mHandler.sendEmptyMessage(RechargeOrPaySuccessActivity.WHAT_SDK_FAILURE);
		}
	}
}
