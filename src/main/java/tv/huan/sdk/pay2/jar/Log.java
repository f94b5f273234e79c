/*
 * Console logging gated by debug: with debug false every method returns before printing, and when
 * true e, e1 and print prefix "-->" while i and v join tag and message with "===".
 */
package tv.huan.sdk.pay2.jar;

public class Log {
	public static final boolean debug = false;

	public static void print(Object msg) {
		if (!debug)
			return;
		System.out.println("-->" + msg);
	}

	public static void e(String tag, String msg) {
		if (!debug)
			return;
		System.out.println("-->" + tag + "##" + msg);
	}

	public static void e1(String msg) {
		if (!debug)
			return;
		System.out.println("-->" + msg);
	}

	public static void i(String tag, String msg) {
		if (!debug)
			return;
		System.out.println(tag + "===" + msg);
	}

	public static void v(String tag, String msg) {
		if (!debug)
			return;
		System.out.println(tag + "===" + msg);
	}

}
