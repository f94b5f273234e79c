/*
 * Builds the device-code URL from a template by swapping in the current host and filling in the
 * MAC and SN.
 */
package com.dravazo.devicesinfo.request;

/**
 * 按MAC和SN获取设备码
 */
public class GetDeviceCodeRequest extends BaseGetRequest {
	/**
	 * 接口服务器地址，默认ApiConstant.DRAVAZO_API_DOMYBOX
	 */
	public static String host = ApiConstant.DRAVAZO_API_DOMYBOX;

	private String mac;
	private String sn;

	public GetDeviceCodeRequest(String mac, String sn) {
		this.mac = mac;
		this.sn = sn;
	}

	@Override
	public String executeToREST() {
		// Assigning the static host redirects every later request. When host still holds the
		// default, replace leaves the template as it is.
		String url = ApiConstant.API_GET_DEVICES_CODE.replace(ApiConstant.DRAVAZO_API_DOMYBOX, host);
		// String.format fills the template's placeholders in order, mac first, then sn.
		return formatUrl(String.format(url, mac, sn));
	}
}
