/*
 * Polls the order's pay status on a worker thread. Each round checks isSearchStopped, sleeps
 * SEARCH_DELAY, then calls searchPayOrder, and returns on stop or success. After SEARCH_TIMES
 * rounds, 36 × 5 s, it posts WHAT_ORDER_FAILURE.
 */
package tv.huan.sdk.pay2.sdk.activity;

import tv.huan.sdk.pay2.jar.Log;

final class PollOrderTask implements Runnable
{
	final PayScanMarkActivity activity;

	PollOrderTask(PayScanMarkActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		int i = 0;
		while (i < PayScanMarkActivity.SEARCH_TIMES)
		{
			if (this.activity.isSearchStopped)
			{
				return;
			}
			try
			{
				Thread.sleep(PayScanMarkActivity.SEARCH_DELAY);
				if (this.activity.searchPayOrder())
				{
					return;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("HuanPay2 ==>", "" + i);
			i++;
		}
		this.activity.mHandler.sendEmptyMessage(PayScanMarkActivity.WHAT_ORDER_FAILURE);
	}
}
