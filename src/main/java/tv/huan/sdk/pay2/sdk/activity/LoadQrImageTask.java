/*
 * Downloads the QR image on a worker thread and decodes it into the activity's mBitmap.
 * WHAT_SHOW_IMAGE is posted only when decoding gives a bitmap. Null bytes, an undecodable image or
 * any exception post nothing, so the loading animation stays up.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.graphics.BitmapFactory;

import tv.huan.sdk.pay2.sdk.network.PayClient;

final class LoadQrImageTask implements Runnable
{
	final PayScanMarkActivity activity;
	final String url;

	LoadQrImageTask(PayScanMarkActivity activity,
			String url)
	{
		this.activity = activity;
		this.url = url;
	}

	public final void run()
	{
		try
		{
			byte[] bytes = PayClient.httpGet(this.url);
			if (bytes != null)
			{
				this.activity.mBitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (this.activity.mBitmap != null)
				{
					this.activity.mHandler
							.sendEmptyMessage(PayScanMarkActivity.WHAT_SHOW_IMAGE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
