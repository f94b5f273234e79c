/*
 * Stand-in for the device-code web API (GET /device/code.json?mac=..&sn=..) that
 * GetDeviceCodeRequest calls, served on 127.0.0.1 at a free port. It knows the boxes it was told
 * about (addBox) and answers {"result":1,"devicesCode":"..."} for a known MAC and SN (compared
 * without case), 404 for an unknown box and 500 when the MAC or SN is missing.
 */
package com.dravazo.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCodeApiStandIn {
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public DeviceCodeApiStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/device/code.json", this::answer);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void addBox(String mac, String sn, String code) {
		codes.put(key(mac, sn), code);
	}

	public void stop() {
		server.stop(0);
	}

	private static String key(String mac, String sn) {
		return (mac + "|" + sn).toUpperCase(Locale.ROOT);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String mac = query.get("mac");
		String sn = query.get("sn");
		int status;
		String body;
		if (mac == null || mac.isEmpty() || sn == null || sn.isEmpty()) {
			status = 500;
			body = "{\"result\":2,\"message\":\"mac and sn are required\"}";
		} else if (!codes.containsKey(key(mac, sn))) {
			status = 404;
			body = "{\"result\":2,\"message\":\"unknown box\"}";
		} else {
			status = 200;
			body = "{\"result\":1,\"devicesCode\":\"" + codes.get(key(mac, sn)) + "\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
