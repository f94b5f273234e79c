/*
 * Checks the store's low-level utilities against local HttpServer instances and in-memory data. It
 * covers the refer code httpDesJson returns for each failure mode, download of a reply with no
 * length and of one cut off midway, typed list parsing, and Base64DES round trips. Each server
 * binds port 0 for a free port and is stopped in a finally block.
 */
package com.jalroria.aios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.mode.TFProduct;
import com.jalroria.aios.service.BaseAsynTask;
import com.jalroria.aios.utils.Base64DES;
import com.jalroria.aios.utils.HttpTool;
import com.jalroria.aios.utils.JsonImp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
	/**
	 * Only the first eight bytes of this key matter to Base64DES, as the round-trip test shows.
	 */
	private static final String KEY = "0123456789abcdef0123456789abcdef";

	@Test
	public void httpDesJsonGivesEachReferCode() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler picks its behaviour by path: /text answers fixed plain text, /echo returns
		// the request body marked DES, /fail answers 500, and /empty answers 200; a length of -1
		// tells HttpServer to send no body.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = "/text".equals(path) ? "hello".getBytes() : exchange.getRequestBody().readAllBytes();
			if ("/echo".equals(path)) {
				exchange.getResponseHeaders().add("TF_ENCODE", "DES");
			}
			int code = "/fail".equals(path) ? 500 : 200;
			exchange.sendResponseHeaders(code, "/empty".equals(path) || code != 200 ? -1 : body.length);
			exchange.getResponseBody().write("/empty".equals(path) || code != 200 ? new byte[0] : body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		BaseAsynTask<Void, Void, Void> task = new BaseAsynTask<Void, Void, Void>(RuntimeEnvironment.getApplication(), null);
		Header[] headers = {};
		String json = "{\"oid\":\"订单1\"}";
		try {
			// A null url gives REFER_ERROR_PARAM.
			assertEquals(BaseAsynTask.REFER_ERROR_PARAM, task.httpDesJson(null, "u", json, headers, false, KEY).getInt("refer"));
			assertEquals(BaseAsynTask.REFER_ERROR_SERVER, task.httpDesJson(url + "/fail", "u", json, headers, false, KEY).getInt("refer"));
			assertEquals(BaseAsynTask.REFER_ERROR_NULLBODY, task.httpDesJson(url + "/empty", "u", json, headers, false, KEY).getInt("refer"));
			// /text answers plain text without the DES header, which httpDesJson reports as
			// REFER_ERROR_DES.
			assertEquals(BaseAsynTask.REFER_ERROR_DES, task.httpDesJson(url + "/text", "u", json, headers, false, KEY).getInt("refer"));
			// 明文发出而回复标为DES：解密失败
			assertEquals(BaseAsynTask.REFER_ERROR, task.httpDesJson(url + "/echo", "u", json, headers, false, KEY).getInt("refer"));
			// With true, the request body is sent DES-encoded, so the echoed reply decrypts back
			// to the original json, non-ASCII text included.
			Bundle ok = task.httpDesJson(url + "/echo", "u", json, headers, true, KEY);
			assertEquals(BaseAsynTask.REFER_SUCCESS, ok.getInt("refer"));
			assertEquals(json, ok.getString("body"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void downloadTakesAReplyOfUnknownLengthAndRetriesADroppedOneWithoutDoubling() throws Exception {
		byte[] file = new byte[5000];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		AtomicInteger drops = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of 0 makes HttpServer use chunked encoding, so the client gets no
			// Content-Length.
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			// Only the first /drop request is cut off, after 2000 of the 5000 bytes; the retry
			// sends the whole file, and exactly 5000 bytes must end up saved, not 7000.
			if ("/drop".equals(exchange.getRequestURI().getPath()) && drops.getAndIncrement() == 0) {
				out.write(file, 0, 2000);
				out.flush();
				throw new IOException("connection dropped");
			}
			out.write(file);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			for (String path : new String[] {"/whole", "/drop"}) {
				ByteArrayOutputStream saved = new ByteArrayOutputStream();
				// htttdownloadfile returns the byte count written, which must equal the file
				// length for both paths.
				assertEquals(file.length, new HttpTool().htttdownloadfile(url + path, saved));
				assertArrayEquals(file, saved.toByteArray());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void linkListGivesObjectsOfTheGivenClass() {
		// The second element has no price, so only its goods_code is checked.
		LinkedList<TFProduct> products = JsonImp.toLinkList("[{\"goods_code\":\"a\",\"price\":500},{\"goods_code\":\"b\"}]", TFProduct.class);
		assertEquals("a 500 b", products.get(0).goods_code + " " + products.get(0).price + " " + products.get(1).goods_code);
	}

	@Test
	public void desRoundTripsWithTheKeysFirstEightBytes() throws Exception {
		String text = "{\"goods_code\":\"a\",\"name\":\"电影\"}";
		String sealed = Base64DES.base64des(KEY, text, true, 0, null, null);
		assertNotEquals(text, sealed);
		// A different key that shares only the first eight bytes still decrypts the text.
		assertEquals(text, Base64DES.base64des("01234567" + "other key", sealed, false, 0, null, null));
		byte[] iv = "12345678".getBytes();
		// An iv changes the ciphertext, and decrypting with the same iv and an explicit UTF-8
		// charset restores the text.
		String chained = Base64DES.base64des(KEY, text, true, 0, null, iv);
		assertNotEquals(sealed, chained);
		assertEquals(text, Base64DES.base64des(KEY, chained, false, 0, "UTF-8", iv));
	}
}
