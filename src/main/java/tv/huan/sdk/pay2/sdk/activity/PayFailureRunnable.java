/*
 * Runnable that reports a failed payment to the shared callback from SingleCallBack with state 2
 * and message "failure", then calls exitSDK on the given activity.
 */
package tv.huan.sdk.pay2.sdk.activity;

import tv.huan.sdk.pay2.sdk.bean.HuanSdkCallBack;
import tv.huan.sdk.pay2.sdk.utils.SingleCallBack;

final class PayFailureRunnable implements Runnable {
    final RechargeOrPaySuccessActivity activity;

    PayFailureRunnable(RechargeOrPaySuccessActivity rechargeOrPaySuccessActivity) {
        this.activity = rechargeOrPaySuccessActivity;
    }

    @Override
    public final void run() {
        HuanSdkCallBack mCallBack = SingleCallBack.getInstance().getmCallBack();
        if (mCallBack != null) {
            mCallBack.callBack(2, "failure");
        }
        // The exit runs even when no callback is registered.
        this.activity.exitSDK();
    }
}
