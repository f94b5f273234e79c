/*
 * Stand-in for the store gateway that com.jalroria.aios talks to: an HTTP server on 127.0.0.1 (a
 * free port) that speaks the GlobalGetUrl uris the SDK calls plus server time, with the JSON the
 * SDK's listeners read. It keeps boxes, goods, customers (by openID) and orders in memory. A billing
 * stand-in: an order stays unpaid until a test's own call to markPaid(oid).
 */
package com.jalroria.aios.gateway;

import android.content.Context;

import com.jalroria.aios.sdk.storekit.TFPaymentQueue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGateway {
	private static final long DAY = 24L * 3600 * 1000;

	private final HttpServer server;
	private final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Long> customers = new HashMap<String, Long>();
	private final List<String> boxes = new ArrayList<String>();
	private String checkPayInfoPath = "goods_app/api/sdk/checkGoodsPayInfo/";

	public StoreGateway() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a gateway and points the SDK at it through TFPaymentQueue.setEnvIp. */
	public static StoreGateway wire(Context context) {
		try {
			StoreGateway gateway = new StoreGateway();
			TFPaymentQueue.GetPaymenQueue(context).setEnvIp(gateway.url());
			return gateway;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** validDays 0: bought for good (rent_end_time 0). */
	public synchronized void addGoods(String code, String name, long price, int validDays) throws JSONException {
		goods.put(code, new JSONObject().put("goods_code", code).put("goods_name", name).put("price", price)
				.put("valid_num", validDays).put("valid_unit", "d").put("status", "1"));
	}

	/** Without a path the gateway answers the check_payinfo_url request with no url. */
	public synchronized void setCheckPayInfoPath(String path) {
		checkPayInfoPath = path;
	}

	public synchronized void markPaid(String oid) throws JSONException {
		JSONObject order = orders.get(oid);
		long now = System.currentTimeMillis();
		int days = goods.get(order.getString("goods_code")).getInt("valid_num");
		order.put("status", "pay").put("receipt", UUID.randomUUID().toString())
				.put("rent_start_time", now).put("rent_end_time", days == 0 ? 0 : now + days * DAY);
	}

	public synchronized String orderStatus(String oid) {
		return orders.get(oid).optString("status");
	}

	public synchronized int logins() {
		return boxes.size();
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int code = 200;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
			JSONObject out = answer(exchange.getRequestURI().getPath().substring(1), in);
			if (out == null) {
				code = 404;
			}
			reply = out == null ? new byte[0] : out.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			code = 400;
			reply = new byte[0];
		}
		exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private synchronized JSONObject answer(String path, JSONObject in) throws JSONException {
		String openID = in.optString("openID");
		boolean signedIn = !in.optString("token").isEmpty() && !openID.isEmpty();
		switch (path) {
		case "terminal_app/api/terminal/register_device":
			if (in.optString("guid").isEmpty()) {
				return new JSONObject().put("refer", 0).put("msg", "no guid");
			}
			boxes.add(in.getString("guid"));
			return new JSONObject().put("refer", 1).put("id", "box" + boxes.size());
		case "terminal_app/api/terminal/server_time":
			return status(200).put("time", System.currentTimeMillis());
		case "goods_app/api/sdk/getGoods": {
			JSONArray codes = in.getJSONArray("goods_codes");
			JSONArray list = new JSONArray();
			for (JSONObject g : goods.values()) {
				for (int i = 0; i < codes.length(); i++) {
					if (g.getString("goods_code").equals(codes.getString(i))) {
						list.put(new JSONObject(g.toString()).put("app_package", in.optString("app_package")));
						break;
					}
				}
			}
			return status(200).put("msg", "ok").put("body", list);
		}
		case "goods_app/api/sdk/buy": {
			if (!signedIn) {
				return status(401);
			}
			String code = in.optString("goods_code");
			if (!goods.containsKey(code)) {
				return status(704);
			}
			if (owned(openID, code) != null) {
				return status(703);
			}
			String oid = "oid" + (orders.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
			if (!customers.containsKey(openID)) {
				customers.put(openID, (long) customers.size() + 1);
			}
			orders.put(oid, new JSONObject().put("id", orders.size() + 1).put("orderid", oid).put("goods_code", code)
					.put("customer_name", openID).put("customer", customers.get(openID))
					.put("device_id", in.optString("device_id")).put("app_package", in.optString("app_package"))
					.put("num", in.optInt("num")).put("status", "pending"));
			return status(200).put("body", new JSONObject().put("oid", oid));
		}
		case "goods_app/api/sdk/getGoodsPayInfo": {
			JSONObject order = orders.get(in.optString("order_id"));
			if (!signedIn || order == null || !openID.equals(order.getString("customer_name"))) {
				return status(708);
			}
			if ("pending".equals(order.getString("status"))) {
				return status(707);
			}
			return status(200).put("body", new JSONObject(order.toString()));
		}
		case "goods_app/api/sdk/findHistory": {
			if (!signedIn) {
				return status(401);
			}
			JSONArray list = new JSONArray();
			for (JSONObject order : orders.values()) {
				if (openID.equals(order.getString("customer_name"))
						&& in.optString("app_package").equals(order.getString("app_package"))
						&& (!in.has("status") || in.getString("status").equals(order.getString("status")))) {
					list.put(new JSONObject(order.toString()));
				}
			}
			return status(200).put("msg", "ok").put("body", list);
		}
		case "goods_app/api/sdk/notifyFinish": {
			for (JSONObject order : orders.values()) {
				if (signedIn && openID.equals(order.getString("customer_name"))
						&& in.optString("receipt").equals(order.optString("receipt"))) {
					if ("finish".equals(order.getString("status"))) {
						return status(705).put("msg", "already finished");
					}
					order.put("status", "finish");
					return status(200).put("msg", "finished");
				}
			}
			return status(706).put("msg", "no such receipt");
		}
		case "goods_app/api/sdk/queryRent": {
			JSONObject order = signedIn ? owned(openID, in.optString("goods_code")) : null;
			if (order == null) {
				return status(704).put("msg", "not bought");
			}
			return status(200).put("msg", "ok").put("body", new JSONObject().put("goods_code", order.getString("goods_code"))
					.put("rent_start_time", order.getLong("rent_start_time")).put("rent_end_time", order.getLong("rent_end_time")));
		}
		case "goods_app/api/sdk/checkGoodsPayInfo/url":
			return checkPayInfoPath == null ? new JSONObject() : new JSONObject().put("check_payinfo_url", checkPayInfoPath);
		default:
			return null;
		}
	}

	/** The paid or finished order of this customer for the goods, if any. */
	private JSONObject owned(String openID, String code) throws JSONException {
		for (JSONObject order : orders.values()) {
			String status = order.getString("status");
			if (openID.equals(order.getString("customer_name")) && code.equals(order.getString("goods_code"))
					&& ("pay".equals(status) || "finish".equals(status))) {
				return order;
			}
		}
		return null;
	}

	private static JSONObject status(int status) throws JSONException {
		return new JSONObject().put("status", status);
	}
}
