/*
 * Single-method callback taking an integer state and a message; PayFailureRunnable sends 2 with
 * "failure".
 */
package tv.huan.sdk.pay2.sdk.bean;

public interface HuanSdkCallBack {
    void callBack(int state, String msg);
}
