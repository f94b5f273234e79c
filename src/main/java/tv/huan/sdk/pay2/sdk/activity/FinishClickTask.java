/*
 * Posted by FinishButtonListener; it calls skipSuccessActivity on that listener's activity.
 */
package tv.huan.sdk.pay2.sdk.activity;

final class FinishClickTask implements Runnable
{
	final FinishButtonListener listener;

	FinishClickTask(FinishButtonListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		this.listener.activity.skipSuccessActivity();
	}
}
