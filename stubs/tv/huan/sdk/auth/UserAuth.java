/*
 * Stand-in for the Huan auth SDK's account record: the TV's account identity
 * (Huan id and token, device number, model, maker, device token) that HuanUserAuth hands out.
 */
package tv.huan.sdk.auth;

public class UserAuth {
	private final String huanId;
	private final String huanToken;
	private final String deviceNum;
	private final String devModel;
	private final String tm;
	private final String didtoken;

	UserAuth(String huanId, String huanToken, String deviceNum, String devModel, String tm, String didtoken) {
		this.huanId = huanId;
		this.huanToken = huanToken;
		this.deviceNum = deviceNum;
		this.devModel = devModel;
		this.tm = tm;
		this.didtoken = didtoken;
	}

	public String getHuanId() {
		return huanId;
	}

	public String getHuanToken() {
		return huanToken;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public String getDevModel() {
		return devModel;
	}

	public String getTM() {
		return tm;
	}

	public String getDidtoken() {
		return didtoken;
	}
}
