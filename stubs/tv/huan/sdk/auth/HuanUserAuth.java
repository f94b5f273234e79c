/*
 * Stand-in for the Huan auth SDK (the TV's sign-in service). It reads the device from the
 * platform (ANDROID_ID, Build); no account is signed in, so the Huan id and token are "0".
 */
package tv.huan.sdk.auth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class HuanUserAuth {
	public static UserAuth getdevicesinfo(Context context, String appKey) {
		String deviceNum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new UserAuth("0", "0", deviceNum, Build.MODEL, Build.MANUFACTURER,
				deviceNum == null ? "0" : Integer.toHexString(deviceNum.hashCode()));
	}
}
