/*
 * A single shared client for the payment server. Each of the three request methods sends a request
 * string to one action path under HuanPayManager.URL through ConnectUitls.httpUrlConnection. It
 * then parses the XML reply into a result bean with XmlResponseParser, sets success flags from
 * respResult, and checks the reply's signature against the raw XML with RequestSigner. A null
 * reply gives a null result. If parsing or verification throws, the exception is printed and the
 * bean is returned as far as it got. httpGet is a separate static helper that returns the response
 * body bytes.
 */
package tv.huan.sdk.pay2.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.InputSource;

import tv.huan.sdk.pay2.jar.ConnectUitls;
import tv.huan.sdk.pay2.jar.HuanPayManager;
import tv.huan.sdk.pay2.jar.Log;
import tv.huan.sdk.pay2.sdk.bean.InitPayChannelQRCodeResult;
import tv.huan.sdk.pay2.sdk.bean.SdkPayResult;
import tv.huan.sdk.pay2.sdk.bean.SearchPayOrderResult;

public final class PayClient {
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one instance.
	 */
	private static PayClient instance;

	private PayClient() {
	}

	public static synchronized PayClient getInstance() {
		if (instance == null)
			instance = new PayClient();
		return instance;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both the stream and
	 * the buffer.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		inStream.close();
		return outstream.toByteArray();
	}

	/**
	 * Returns the body only for HTTP 200. Any other status or any exception gives null. Only the
	 * connect timeout (6000 ms) is set.
	 */
	public static byte[] httpGet(String urlString) {
		HttpURLConnection conn = null;
		InputStream is = null;
		byte[] bytes = null;
		try {
			URL url = new URL(urlString);

			// https connections keep the platform's certificate and host name checks
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				bytes = readStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bytes;
	}

	/**
	 * Read once, when the singleton is constructed.
	 */
	private String baseUrl = HuanPayManager.URL;

	/**
	 * "orderCompleted" sets paySuccess and "success" sets success. Any other reply leaves both
	 * false.
	 */
	public final InitPayChannelQRCodeResult requestInitPayChannel(
			String reqStrs) {
		String xmlString = ConnectUitls.httpUrlConnection(baseUrl
				+ "androidPayAction_initPayChannel.action", reqStrs);
		if (xmlString == null) {
			return null;
		} else {
			InputSource is = new InputSource(new StringReader(xmlString));
			InitPayChannelQRCodeResult initPayQrcodeResult = new InitPayChannelQRCodeResult();
			XmlResponseParser parser = XmlResponseParser.getInstance();
			try {
				// If parse throws, the assignment never happens, so the empty bean created above
				// is returned with all flags unset.
				initPayQrcodeResult = (InitPayChannelQRCodeResult) parser.parse(is, initPayQrcodeResult);
				if ("orderCompleted".equals(initPayQrcodeResult.getRespResult())) {
					initPayQrcodeResult.setPaySuccess(true);
				}
				if ("success".equals(initPayQrcodeResult.getRespResult())) {
					initPayQrcodeResult.setSuccess(true);
				}
				
				// A "failure" reply is marked signSuccess without checking its signature. Every
				// other reply is verified over the whole XML string.
				if ("failure".equals(initPayQrcodeResult.getRespResult())) {
					initPayQrcodeResult.setSignSuccess(true);
				} else {
					initPayQrcodeResult.setSignSuccess(RequestSigner
							.getInstance().verify(xmlString));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return initPayQrcodeResult;
		}
	}

	public final SdkPayResult requestSdkPay(String reqStrs) {
		System.out.println(reqStrs);
		String xmlString = ConnectUitls.httpUrlConnection(baseUrl
				+ "androidPayAction_initSDKPay.action", reqStrs);
		if (xmlString == null) {
			return null;
		} else {
			System.out.println(xmlString);
			InputSource is = new InputSource(new StringReader(xmlString));
			SdkPayResult sdkPayResult = new SdkPayResult();
			XmlResponseParser parser = XmlResponseParser.getInstance();
			try {
				sdkPayResult = (SdkPayResult) parser.parse(is, sdkPayResult);
				if ("orderCompleted".equals(sdkPayResult.getRespResult())) {
					sdkPayResult.setPaySuccess(true);
				} else if ("success".equals(sdkPayResult.getRespResult())) {
					sdkPayResult.setSuccess(true);
				}
				
				// Same signature rule as requestInitPayChannel: only "failure" replies skip
				// verification.
				if ("failure".equals(sdkPayResult.getRespResult())) {
					sdkPayResult.setSignSuccess(true);
				} else {
					sdkPayResult.setSignSuccess(RequestSigner.getInstance()
							.verify(xmlString));
				}

				System.out.println(sdkPayResult.getErrorInfo());
			} catch (Exception e) {
				e.printStackTrace();
				Log.print(e.toString());
			}
			return sdkPayResult;
		}
	}

	/**
	 * Unlike the other two methods, the signature is verified for every reply. success is then set
	 * to the verification result, and only when respResult is "success". If getRespResult returns
	 * null, the equals call throws, the catch absorbs it, and signSuccess stays as already set.
	 */
	public final SearchPayOrderResult searchPayOrder(String reqStrs) {
		String xmlString = ConnectUitls.httpUrlConnection(baseUrl
				+ "androidPayAction_searchPayOrder.action", reqStrs);
		if (xmlString == null) {
			return null;
		} else {
			InputSource is = new InputSource(new StringReader(xmlString));
			SearchPayOrderResult searchPayOrder = new SearchPayOrderResult();
			XmlResponseParser parser = XmlResponseParser.getInstance();
			try {
				searchPayOrder = (SearchPayOrderResult) parser.parse(is, searchPayOrder);
				searchPayOrder.signSuccess = RequestSigner.getInstance()
						.verify(xmlString);
				if (searchPayOrder.getRespResult().equals("success")) {
					searchPayOrder.setSuccess(searchPayOrder.signSuccess);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return searchPayOrder;
		}
	}
}
