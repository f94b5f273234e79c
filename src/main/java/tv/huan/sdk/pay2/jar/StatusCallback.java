/*
 * Status callback; HttpDownloader reports download percentages through it with state 2.
 */
package tv.huan.sdk.pay2.jar;

public interface StatusCallback {
	void callback(int state, String msg);
}
