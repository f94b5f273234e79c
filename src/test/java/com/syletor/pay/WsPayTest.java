/*
 * Exercises WsPay, the client that pays through a bound payment service. The first test registers
 * a local service object for the service action in Robolectric's package manager so that
 * startService can bind, then pays two orders and unbinds. The second test checks the parameter
 * errors payAndBack raises and the error it raises when nothing is bound.
 */
package com.syletor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.syletor.pay.service.WsPayServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WsPayTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static WsPayOrder order(String code, float price, int count) {
		WsPayOrder order = new WsPayOrder();
		order.setSellerOrderCode(code);
		order.setProName("激活播放功能");
		order.setPrice(price);
		order.setProNum(count);
		order.setNote("激活");
		return order;
	}

	@Test
	public void paysThroughTheBoundServiceAndReportsItsAnswer() throws Exception {
		String action = "com.syletor.pay.service.BASE_TYPE_SERVICE";
		ComponentName name = new ComponentName("com.syletor.pay", "com.syletor.pay.service.PayService");
		// Registering the component and an intent filter for the action lets the package manager
		// resolve the bind intent; the shadow then hands back the given service object for that
		// intent.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
		WsPayServiceStandIn service = new WsPayServiceStandIn();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setPackage("com.syletor.pay"), name, service);
		WsPay pay = WsPay.getInstance();
		pay.init(app, "key", "secret");
		assertTrue(pay.startService());
		// Idling delivers the connection callback posted on the main looper before any payment is
		// made.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> answers = new ArrayList<String>();
		WsUserInterfaceCallBack callBack = (state, orderNo) -> answers.add(state + " " + orderNo);
		// The service is not yet accepting, yet payAndBack still returns PAY_SUCESS; the callback
		// gets state -1 with the order code.
		assertEquals(WsPay.PAY_SUCESS, pay.payAndBack(order("A_1|b-2", 0.01f, 1), callBack));
		service.setAccepting(true);
		// After setAccepting(true) the callback state is 0; the order codes containing _, | and -
		// and the large price and count were all accepted.
		pay.payAndBack(order("A_2", 99999f, 9999), callBack);
		assertEquals("[-1 A_1|b-2, 0 A_2]", answers.toString());

		String uid = pay.getUId();
		assertNotNull(uid);
		// getUId returns the same value on a second call.
		assertEquals(uid, pay.getUId());
		pay.endService();
		// endService unbinds exactly one connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void refusesBadOrdersAndAMissingService() throws Exception {
		WsPay pay = new WsPay();
		// Before init, every order is refused as not initialized; after init, with no matching
		// service, startService returns false.
		assertRefused(pay, order("A1", 1f, 1), "Has not yet been initialized");
		pay.init(app, "key", "secret");
		assertFalse(pay.startService());
		// A space in the code and a 33-character code are illegal order numbers, 0.005 fails the
		// money check, and a count of 0 is rejected; each of these throws WsPayParamsException
		// even though no binder exists.
		assertRefused(pay, order("A 1", 1f, 1), "OrderNum is illegal");
		assertRefused(pay, order("123456789012345678901234567890123", 1f, 1), "OrderNum is illegal");
		assertRefused(pay, order("A1", 0.005f, 1), "Order money is illegal");
		assertRefused(pay, order("A1", 1f, 0), "order shopCount is not valid");
		try {
			pay.payAndBack(order("A1", 1f, 1), null);
			fail("no service was bound");
		} catch (WsPayBinderException expected) {
			assertEquals("Pay binder == null", expected.getMessage());
		}
	}

	private static void assertRefused(WsPay pay, WsPayOrder order, String message) throws Exception {
		try {
			pay.payAndBack(order, null);
			fail("accepted " + order.getSellerOrderCode());
		} catch (WsPayParamsException expected) {
			// Only the message prefix is compared; the whole message doubles as the failure text.
			assertTrue(expected.getMessage(), expected.getMessage().startsWith(message));
		}
	}
}
