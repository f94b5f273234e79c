/*
 * Runs 3000 ms after the success page shows. It reports status 1 with "success" to the callback
 * registered in SingleCallBack, if one is set, and then calls exitSDK on the activity.
 */
package tv.huan.sdk.pay2.sdk.activity;

import tv.huan.sdk.pay2.sdk.bean.HuanSdkCallBack;
import tv.huan.sdk.pay2.sdk.utils.SingleCallBack;

final class ExitSuccessTask implements Runnable
{
	final RechargeOrPaySuccessActivity activity;

	ExitSuccessTask(RechargeOrPaySuccessActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		// 获取用户注册的回调
		HuanSdkCallBack callBack = SingleCallBack.getInstance().getmCallBack();
		// 返回执行结果给用户
		if (callBack != null)
		{
			callBack.callBack(1, "success");
		}
		// 退出SDK，并设置状态
		activity.exitSDK();
	}
}
