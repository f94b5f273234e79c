/*
 * Stand-in for the Huan auth SDK (the TV's sign-in service). It reads the device from the
 * platform (ANDROID_ID, Build) and gives the account signed in with signIn(); none ("0")
 * until then.
 */
package tv.huan.sdk.auth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class HuanUserAuth {
	private static String huanId = "0";
	private static String huanToken = "0";

	public static void signIn(String id, String token) {
		huanId = id;
		huanToken = token;
	}

	public static UserAuth getdevicesinfo(Context context, String appKey) {
		String deviceNum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new UserAuth(huanId, huanToken, deviceNum, Build.MODEL, Build.MANUFACTURER,
				deviceNum == null ? "0" : Integer.toHexString(deviceNum.hashCode()));
	}
}
