/*
 * Stand-in for the Huan pay server on 127.0.0.1 (a free port, JDK com.sun.net.httpserver).
 * HuanPayManager.URL is pointed at url(). It serves the pay app's APK download (a small zip
 * standing in for the package).
 */
package tv.huan.sdk.pay2.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PayServerStandIn {
	private static PayServerStandIn instance;

	private final HttpServer server;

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

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/tvPay/".length());
		byte[] body = null;
		String type = "text/xml; charset=UTF-8";
		if (path.equals("download/tv.huan.sdk.pay2.apk")) {
			body = apk();
			type = "application/vnd.android.package-archive";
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
