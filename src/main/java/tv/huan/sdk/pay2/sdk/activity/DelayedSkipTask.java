/*
 * Posted by showOrderSuccess so the screen leaves for the success activity after a delay.
 */
package tv.huan.sdk.pay2.sdk.activity;

final class DelayedSkipTask implements Runnable
{
	final PayScanMarkActivity activity;

	DelayedSkipTask(PayScanMarkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.skipSuccessActivity();
	}
}
