/*
 * Requests the pay-channel QR data for the current order on a worker thread. The request is built
 * from the activity's SdkPayResult and the pay type extra, then signed with RequestSigner. The
 * reply is stored in the activity's mQrCode and also sent as the message object to the activity's
 * handler. If the server already reports the order as paid, WHAT_ORDER_SUCCESS is posted;
 * otherwise WHAT_INIT_PAY_CHANNLE is posted, including when the reply is null.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.os.Message;

import tv.huan.sdk.pay2.sdk.bean.InitPayChannelQRCodeRequest;
import tv.huan.sdk.pay2.sdk.network.PayClient;
import tv.huan.sdk.pay2.sdk.network.RequestSigner;

final class FetchQrCodeTask implements Runnable
{
	final PayScanMarkActivity activity;

	FetchQrCodeTask(PayScanMarkActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		InitPayChannelQRCodeRequest request = new InitPayChannelQRCodeRequest();
		request.setOrderNo(this.activity.mResult.getOrderNo());
		// When the extra is missing this defaults to the ALIPAY value. A pay type matching neither
		// branch leaves the pay channel unset.
		int payType = this.activity.getIntent().getIntExtra(
				PayChannelActivity.CHANNEL_PAY_TYPE_KEY,
				PayChannelActivity.CHANNEL_PAY_TYPE_ALIPAY_VALUE);
		if (payType == PayChannelActivity.CHANNEL_PAY_TYPE_ALIPAY_VALUE)
		{
			request.setPayChannel(PayScanMarkActivity.PAY_TYPE_ALIPAY);
		}
		else if (payType == PayChannelActivity.CHANNEL_PAY_TYPE_WEIXIN_VALUE)
		{
			request.setPayChannel(PayScanMarkActivity.PAY_TYPE_WEIXIN);
		}
		request.setPayOrderType("02");

		// The requested huan amount is the recharge amount, not the order's full huan amount.
		request.setHuanAmount(this.activity.mResult.getRechargeHuanAmount());
		request.setIsLottery("true");

		// The signature is appended right after the encoded fields and is computed over
		// request.toString(), the same pattern RechargeOrPaySuccessActivity uses.
		String parameters = request.toUrlEncodeString()
				+ RequestSigner.getInstance().sign("md5n", request.toString());
		this.activity.mQrCode = PayClient.getInstance().requestInitPayChannel(parameters);

		Message msg = this.activity.mHandler.obtainMessage();
		// The server may report the order already paid, which goes straight to the success path
		// without showing a QR code.
		if (this.activity.mQrCode != null && this.activity.mQrCode.isPaySuccess())
		{
			msg.what = PayScanMarkActivity.WHAT_ORDER_SUCCESS;
		}
		else
		{
			msg.what = PayScanMarkActivity.WHAT_INIT_PAY_CHANNLE;
		}
		msg.obj = this.activity.mQrCode;
		msg.sendToTarget();
	}
}
