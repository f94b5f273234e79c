package tv.huan.sdk.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.huan.sdk.pay2.sdk.bean.InitPayChannelQRCodeRequest;
import tv.huan.sdk.pay2.sdk.bean.InitPayChannelQRCodeResult;
import tv.huan.sdk.pay2.sdk.bean.SdkPayInitRequest;
import tv.huan.sdk.pay2.sdk.bean.SdkPayResult;
import tv.huan.sdk.pay2.sdk.bean.SearchPayOrderResult;
import tv.huan.sdk.pay2.sdk.network.HashHelper;
import tv.huan.sdk.pay2.sdk.network.PayClient;
import tv.huan.sdk.pay2.sdk.network.RequestSigner;
import tv.huan.sdk.pay2.server.PayServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayClientTest {
	/**
	 * The URL-encoded fields followed by the "&sign=..." suffix, which RequestSigner computes over
	 * the plain form with md5n.
	 */
	private static String signed(String urlEncoded, String plain) {
		return urlEncoded + RequestSigner.getInstance().sign("md5n", plain);
	}

	@Test
	public void respResultSetsTheFlagsAndTheParserFillsEachBean() throws Exception {
		PayServerStandIn server = HuanStandIns.server();
		PayClient client = PayClient.getInstance();
		// A sign of 0 is refused. isSignSuccess still holds because it reflects the reply's own
		// sign, not the request's.
		SdkPayResult refused = client.requestSdkPay("appSerialNo=C1&signType=md5n&sign=0");
		assertEquals("sign error", refused.getErrorInfo());
		assertTrue(refused.isSignSuccess() && !refused.isSuccess() && !refused.isPaySuccess());

		SdkPayInitRequest request = PaySdkPagesTest.request("C2", "3");
		request.setSignType("md5n");
		// Price 3 with a zero balance: the server answers success but not paid, asking for 30 to
		// recharge, which is 3 × 10 at the rate getRmbToHb reports.
		SdkPayResult unpaid = client.requestSdkPay(signed(request.toUrlEncodeString(), request.toString()));
		assertTrue(unpaid.isSuccess() && unpaid.isSignSuccess() && !unpaid.isPaySuccess());
		assertEquals("30 0 10 false", unpaid.getRechargeHuanAmount() + " " + unpaid.getAccountBalance() + " "
				+ unpaid.getRmbToHb() + " " + unpaid.getIsNewAccount());

		InitPayChannelQRCodeRequest qr = new InitPayChannelQRCodeRequest();
		qr.setOrderNo(unpaid.getOrderNo());
		qr.setPayChannel("11");
		qr.setPayOrderType("02");
		qr.setHuanAmount("30");
		qr.setIsLottery("true");
		// The order number links this channel request to the pay order from the unpaid reply.
		InitPayChannelQRCodeResult channel = client.requestInitPayChannel(signed(qr.toUrlEncodeString(), qr.toString()));
		assertTrue(channel.isSuccess() && channel.isSignSuccess() && !channel.isPaySuccess());
		// The pay amount is the price 3, and the URL-decoded pay user info is a weixin pay URL
		// ending in the pay order number.
		assertEquals("3 weixin://wxpay/bizpayurl?pr=" + channel.getPayOrderNo(),
				channel.getPayAmount() + " " + URLDecoder.decode(channel.getPayUserInfo(), "UTF-8"));
		// Pay order status 01 before payment; markPaid turns it into 02.
		assertEquals("01", client.searchPayOrder("payOrderNo=" + channel.getPayOrderNo()).getPayOrderStatus());

		server.markPaid("C2");
		assertEquals("02", client.searchPayOrder("payOrderNo=" + channel.getPayOrderNo()).getPayOrderStatus());
		SdkPayResult paid = client.requestSdkPay(signed(request.toUrlEncodeString(), request.toString()));
		// For a paid order the flags flip: isPaySuccess is set and isSuccess is cleared.
		assertTrue(paid.isPaySuccess() && paid.isSignSuccess() && !paid.isSuccess());
		assertTrue(client.requestInitPayChannel(signed(qr.toUrlEncodeString(), qr.toString())).isPaySuccess());

		SearchPayOrderResult unknown = client.searchPayOrder("payOrderNo=none");
		// An unknown pay order gives respResult failure with an error naming it, yet the reply is
		// still validly signed.
		assertEquals("failure no pay order none", unknown.getRespResult() + " " + unknown.getErrorInfo());
		assertTrue(unknown.isSignSuccess() && !unknown.isSuccess());
	}

	@Test
	public void searchReplyReadsAsSuccessOnlyWithItsSign() throws Exception {
		HuanStandIns.server();
		PayClient client = PayClient.getInstance();
		// The sign for this data is HMAC-MD5 under the response key, the scheme RequestSignerTest
		// checks.
		String data = "<respResult>success</respResult><payOrderStatus>02</payOrderStatus>";
		// Held in an array so the handler lambda sees the later change to "0".
		String[] sign = {HashHelper.hmacMd5(data, "YOUR_RESPONSE_SIGN_KEY")};
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("<resp><data>" + data + "</data><sign>" + sign[0] + "</sign></resp>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// PayClient is a shared singleton, so the finally block restores its baseUrl for later
		// tests.
		Field baseUrl = PayClient.class.getDeclaredField("baseUrl");
		baseUrl.setAccessible(true);
		Object url = baseUrl.get(client);
		baseUrl.set(client, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			assertTrue(client.searchPayOrder("payOrderNo=P1").isSuccess());
			// With a wrong sign, the same data reads as neither signed nor successful.
			sign[0] = "0";
			SearchPayOrderResult unsigned = client.searchPayOrder("payOrderNo=P1");
			assertFalse(unsigned.isSuccess() || unsigned.isSignSuccess());
		} finally {
			baseUrl.set(client, url);
			server.stop(0);
		}
	}

	@Test
	public void requestStringsKeepTheirOrderAndEncodeOnlyTheUrlForm() {
		// toString joins the raw values in a fixed field order. toUrlEncodeString encodes each
		// value: a space becomes "+", "&" becomes "%26", and non-ASCII text becomes its UTF-8
		// bytes as %XX.
		SdkPayInitRequest request = new SdkPayInitRequest();
		request.setAppSerialNo("S 1");
		request.setAccountID("a&b");
		request.setProductName("键鼠");
		Calendar date = Calendar.getInstance();
		date.set(2024, Calendar.MARCH, 5, 6, 7, 8);
		// The date is rendered as year, month, day, hour, minute and second digits with no
		// separators.
		request.setDate(date.getTime());
		request.setSignType("md5");
		assertEquals("appSerialNo=S 1&accountID=a&b&productName=键鼠&date=20240305060708&signType=md5", request.toString());
		assertEquals("appSerialNo=S+1&accountID=a%26b&productName=%E9%94%AE%E9%BC%A0&date=20240305060708&signType=md5",
				request.toUrlEncodeString());

		InitPayChannelQRCodeRequest qr = new InitPayChannelQRCodeRequest();
		qr.setPayChannel("06");
		// With orderNo unset, toString is empty even though payChannel is set.
		assertEquals("", qr.toString());
		qr.setOrderNo("HO 1");
		assertEquals("orderNo=HO 1&payChannel=06&payOrderType=null&huanAmount=null&isLottery=null", qr.toString());
		// Unset fields print as "null" in toString but as empty values in the encoded form.
		assertEquals("orderNo=HO+1&payChannel=06&payOrderType=&huanAmount=&isLottery=", qr.toUrlEncodeString());
	}
}
