/*
 * Result callback for pay calls, carrying a state code and a message; QueryOrderTask passes 2 for
 * its failure replies and 1 otherwise.
 */
package tv.huan.sdk.pay2.jar;

public interface HuanCallback {
	void callback(int state, String msg);
}
