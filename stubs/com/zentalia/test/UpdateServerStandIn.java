/*
 * Stand-in for the app's update server (UpdateManager.url): a small HTTP server on 127.0.0.1 with a
 * free port. GET /version.json answers {"version":N,"url":"<this server>/smartTV.apk"} with the
 * version it was given, and GET /smartTV.apk answers the APK bytes it was given.
 */
package com.zentalia.test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateServerStandIn {
	private final HttpServer server;

	public UpdateServerStandIn(final int version, final byte[] apk) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version.json", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/smartTV.apk";
				answer(exchange, ("{\"version\":" + version + ",\"url\":\"" + url + "\"}").getBytes("UTF-8"));
			}
		});
		server.createContext("/smartTV.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, apk);
			}
		});
		server.start();
	}

	/** The address to put in UpdateManager.url. */
	public String versionUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/version.json";
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
