/*
 * Stand-in for the Huan pay server on 127.0.0.1 (a free port, JDK com.sun.net.httpserver).
 * HuanPayManager.URL is pointed at url(). It serves the pay app's APK download (a small zip
 * standing in for the package), checks the signed SDK requests (initSDKPay, initPayChannel),
 * answers them and the unsigned searchPayOrder in signed XML, and serves the Alipay QR image.
 * It keeps the accounts' balances in huan coins, which only the pay app's accepted recharges
 * credit; initSDKPay completes an order that the balance covers and takes it from the balance.
 * A billing stand-in: an order stays unpaid until the balance covers it or a test calls markPaid().
 */
package tv.huan.sdk.pay2.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import tv.huan.pay.certificateSign.CertificateUtils;
import tv.huan.sdk.pay2.sdk.network.HashHelper;

public class PayServerStandIn {
	private static PayServerStandIn instance;

	private static final String REQUEST_KEY = "YOUR_REQUEST_SIGN_KEY";
	private static final String RESPONSE_KEY = "YOUR_RESPONSE_SIGN_KEY";
	private static final BigDecimal RMB_TO_HB = BigDecimal.TEN;

	private final HttpServer server;
	private final Set<String> paidSerialNos = new HashSet<String>();
	private final Map<String, String> orderSerialNos = new HashMap<String, String>();
	private final Map<String, String> payOrderNos = new HashMap<String, String>();
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	private int next = 1000;

	private PayServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/tvPay/", this::handle);
		server.start();
	}

	public static synchronized PayServerStandIn get() {
		try {
			if (instance == null)
				instance = new PayServerStandIn();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return instance;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/tvPay/";
	}

	/** The test's own call: the app's order with this serial number is paid. */
	public synchronized void markPaid(String appSerialNo) {
		paidSerialNos.add(appSerialNo);
	}

	/** An account's key: "validateType:accountID", or "device" for a request without a validate type. */
	public static String account(String validateType, String accountID) {
		return validateType == null || validateType.isEmpty() ? "device" : validateType + ":" + accountID;
	}

	/** The account's balance in huan coins. */
	public synchronized BigDecimal balance(String account) {
		BigDecimal balance = balances.get(account);
		return balance == null ? BigDecimal.ZERO : balance;
	}

	/** The pay app's accepted recharge: the account gains this many huan coins. */
	public synchronized void credit(String account, BigDecimal huan) {
		balances.put(account, balance(account).add(huan));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/tvPay/".length());
		byte[] body = null;
		String type = "text/xml; charset=UTF-8";
		if (path.equals("download/tv.huan.sdk.pay2.apk")) {
			body = apk();
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("qr/") && payOrderNos.containsKey(path.substring(3).replace(".png", ""))) {
			body = qrPng(path.substring(3).replace(".png", ""));
			type = "image/png";
		} else if (path.startsWith("androidPayAction_")) {
			String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			Map<String, String> answer = new LinkedHashMap<String, String>();
			try {
				Map<String, String> params = checkSign(form, !path.equals("androidPayAction_searchPayOrder.action"));
				if (path.equals("androidPayAction_initSDKPay.action"))
					initSdkPay(params, answer);
				else if (path.equals("androidPayAction_initPayChannel.action"))
					initPayChannel(params, answer);
				else if (path.equals("androidPayAction_searchPayOrder.action"))
					searchPayOrder(params, answer);
			} catch (IllegalArgumentException e) {
				answer.clear();
				answer.put("respResult", "failure");
				answer.put("errorInfo", e.getMessage());
			}
			if (!answer.isEmpty())
				body = xml(answer);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private void initSdkPay(Map<String, String> params, Map<String, String> answer) {
		String serialNo = required(params, "appSerialNo");
		required(params, "appPayKey");
		BigDecimal amount = positive(params, "productPrice").multiply(params.containsKey("productCount")
				? positive(params, "productCount") : BigDecimal.ONE);
		String orderNo = null;
		for (Map.Entry<String, String> order : orderSerialNos.entrySet())
			if (order.getValue().equals(serialNo))
				orderNo = order.getKey();
		if (orderNo == null) {
			orderNo = "HO" + next++;
			orderSerialNos.put(orderNo, serialNo);
		}
		BigDecimal huan = amount.multiply(RMB_TO_HB);
		String account = account(params.get("validateType"), params.get("accountID"));
		BigDecimal balance = balance(account);
		boolean paid = paidSerialNos.contains(serialNo);
		if (!paid && balance.compareTo(huan) >= 0) {
			balance = balance.subtract(huan);
			balances.put(account, balance);
			paidSerialNos.add(serialNo);
			paid = true;
		}
		answer.put("respResult", paid ? "orderCompleted" : "success");
		answer.put("orderNo", orderNo);
		answer.put("orderAmount", plain(amount));
		answer.put("huanAmount", plain(huan));
		answer.put("accountBalance", plain(balance));
		answer.put("rechargeHuanAmount", paid ? "0" : plain(huan.subtract(balance)));
		answer.put("rmbToHb", plain(RMB_TO_HB));
		answer.put("isNewAccount", "false");
	}

	private void initPayChannel(Map<String, String> params, Map<String, String> answer) throws IOException {
		String orderNo = required(params, "orderNo");
		String channel = required(params, "payChannel");
		BigDecimal huan = positive(params, "huanAmount");
		if (!orderSerialNos.containsKey(orderNo))
			throw new IllegalArgumentException("no order " + orderNo);
		if (!channel.equals("06") && !channel.equals("11"))
			throw new IllegalArgumentException("payChannel error: " + channel);
		if (paidSerialNos.contains(orderSerialNos.get(orderNo))) {
			answer.put("respResult", "orderCompleted");
			return;
		}
		String payOrderNo = "PO" + next++;
		payOrderNos.put(payOrderNo, orderNo);
		String link = channel.equals("06") ? url() + "qr/" + payOrderNo + ".png" : "weixin://wxpay/bizpayurl?pr=" + payOrderNo;
		answer.put("respResult", "success");
		answer.put("payOrderNo", payOrderNo);
		answer.put("payAmount", plain(huan.divide(RMB_TO_HB, 2, RoundingMode.UP)));
		answer.put("payUserInfo", URLEncoder.encode(link, "UTF-8"));
	}

	private void searchPayOrder(Map<String, String> params, Map<String, String> answer) {
		String orderNo = payOrderNos.get(required(params, "payOrderNo"));
		if (orderNo == null)
			throw new IllegalArgumentException("no pay order " + params.get("payOrderNo"));
		answer.put("respResult", "success");
		answer.put("payOrderStatus", paidSerialNos.contains(orderSerialNos.get(orderNo)) ? "02" : "01");
	}

	/** Parses the form and, when signed, checks its sign by signType: md5, md5n (keyed) or, without one, the certificate key. */
	private static Map<String, String> checkSign(String form, boolean signed) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		StringBuilder text = new StringBuilder();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			String name = pair.substring(0, eq);
			String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
			if (!name.equals("sign"))
				text.append(text.length() == 0 ? "" : "&").append(name).append('=').append(value);
		}
		if (!signed)
			return params;
		String sign = params.get("sign");
		String signType = params.containsKey("signType") ? params.get("signType") : params.containsKey("orderNo") ? "md5n" : "";
		boolean good;
		try {
			if (signType.equals("md5"))
				good = HashHelper.md5(text + HashHelper.md5(REQUEST_KEY)).equals(sign);
			else if (signType.equals("md5n"))
				good = HashHelper.hmacMd5(text.toString(), REQUEST_KEY).equals(sign);
			else {
				Signature rsa = Signature.getInstance("SHA1withRSA");
				rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
						Base64.decode(new CertificateUtils().getPublicKey(), Base64.NO_WRAP))));
				rsa.update(text.toString().getBytes("UTF-8"));
				good = sign != null && rsa.verify(Base64.decode(sign, Base64.URL_SAFE | Base64.NO_WRAP));
			}
		} catch (Exception e) {
			good = false;
		}
		if (!good)
			throw new IllegalArgumentException("sign error");
		return params;
	}

	private static String required(Map<String, String> params, String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty())
			throw new IllegalArgumentException(name + " missing");
		return value;
	}

	private static BigDecimal positive(Map<String, String> params, String name) {
		try {
			BigDecimal value = new BigDecimal(required(params, name));
			if (value.signum() > 0)
				return value;
		} catch (NumberFormatException e) {
		}
		throw new IllegalArgumentException(name + " error: " + params.get(name));
	}

	private static String plain(BigDecimal value) {
		return value.stripTrailingZeros().toPlainString();
	}

	private static byte[] xml(Map<String, String> answer) throws IOException {
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String> field : answer.entrySet())
			data.append('<').append(field.getKey()).append('>').append(field.getValue().replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(field.getKey()).append('>');
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp><data>" + data + "</data><sign>"
				+ HashHelper.hmacMd5(data.toString(), RESPONSE_KEY) + "</sign></resp>").getBytes("UTF-8");
	}

	private byte[] qrPng(String payOrderNo) throws IOException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(url() + "scan?payOrderNo=" + payOrderNo, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 300; y++)
				for (int x = 0; x < 300; x++)
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("README"));
		byte[] line = "stand-in for the pay app tv.huan.sdk.pay2\n".getBytes("UTF-8");
		for (int i = 0; i < 2000; i++)
			zip.write(line);
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}
