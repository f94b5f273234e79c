package com.dravazo.devicesinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dravazo.BoxStandIns;
import com.dravazo.api.DeviceCodeApiStandIn;
import com.dravazo.devicesinfo.exception.ErrorCode;
import com.dravazo.devicesinfo.exception.ServiceException;
import com.dravazo.devicesinfo.net.HttpGetConnector;
import com.dravazo.devicesinfo.request.BaseGetRequest;
import com.dravazo.devicesinfo.request.GetDeviceCodeRequest;
import com.dravazo.devicesinfo.services.DevicesInfoService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicesInfoServiceTest {

	@Test
	public void givesTheCodeOfAKnownBoxAndNothingOn404Or500() throws Exception {
		DeviceCodeApiStandIn api = new DeviceCodeApiStandIn();
		try {
			api.addBox(BoxStandIns.MAC, BoxStandIns.SN, BoxStandIns.CODE);
			GetDeviceCodeRequest.host = api.getUrl();
			DevicesInfoService service = new DevicesInfoService();
			assertEquals(BoxStandIns.CODE, service.getBoxCode(BoxStandIns.MAC, BoxStandIns.SN));
			assertEquals("", service.getBoxCode(BoxStandIns.MAC, "DMB00000000000000"));
			assertEquals("", service.getBoxCode("", BoxStandIns.SN));
		} finally {
			api.stop();
		}
	}

	private static HttpGetConnector connector(String url) {
		// executeToREST returns the given url, so the connector fetches exactly that url.
		return new HttpGetConnector(new BaseGetRequest() {
			@Override
			public String executeToREST() {
				return url;
			}
		});
	}

	private static void assertRefused(String url, String code) throws Exception {
		try {
			connector(url).getGetResponse();
			// fail throws an AssertionError rather than a ServiceException, so it escapes the
			// catch when no exception came.
			fail(url);
		} catch (ServiceException e) {
			assertEquals(code, e.getMessage());
		}
	}

	@Test
	public void rejects404500And502AndAnUnreachableServer() throws Exception {
		// Port 0 takes a free port. The handler answers each path /N with status N and the
		// two-byte body ok.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
			exchange.sendResponseHeaders(status, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertRefused(url + "404", ErrorCode.CODE_RESPONSE_STATUS_CODE_404);
			assertRefused(url + "500", ErrorCode.CODE_RESPONSE_STATUS_CODE_500);
			assertRefused(url + "502", ErrorCode.CODE_RESPONSE_STATUS_CODE_502);
			// 403 has no code of its own and gives E0000605, the same code as the refused
			// connection checked after the server stops.
			assertRefused(url + "403", "E0000605");
		} finally {
			server.stop(0);
		}
		// Nothing listens once the server is stopped, so even the 200 path fails.
		assertRefused(url + "200", "E0000605");
	}
}
