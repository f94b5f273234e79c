/*
 * Drives the purchase screen through each payment channel, going from starActivity's play button
 * into PayActivity and pressing its buy button. Each channel test first shows a refused purchase
 * (a toast, no flag, no player), then switches that channel's SDK to accept and checks the paid
 * state. Activity starts are gathered by drain into starts, oldest first, and started and waitFor
 * poll the main looper for up to 15 seconds for answers produced on other threads. setUp clears
 * the static flags; tearDown turns the SDK accept switches off, stops the store gateway and
 * destroys a pay screen that is still alive.
 */
package com.zentalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.androids.app.payment.api.Payment;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.jalroria.aios.gateway.StoreGateway;
import com.jalroria.aios.sdk.storekit.LoginActivity;
import com.jalroria.aios.sdk.storekit.PurchaseActivity;
import com.syletor.pay.service.WsPayServiceStandIn;
import com.xmxgame.pay.TVPayment;
import com.zentalia.smartTV.R;
import com.zentalia.smartTV.playerActivity;
import com.zentalia.smartTV.starActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
	private starActivity star;
	private ActivityController<PayActivity> controller;
	private PayActivity pay;

	@Before
	public void setUp() {
		// These flags are static and outlive a test, so each test starts unpaid and with
		// PayActivity.pop cleared.
		starActivity.isPay = false;
		PayActivity.pop = false;
	}

	@After
	public void tearDown() {
		// The accept switches are static on the SDK classes; one left on would let the next test's
		// first purchase succeed.
		Payment.setAccepting(false);
		TVPayment.setAccepting(false);
		DangBeiPayActivity.setAccepting(false);
		if (gateway != null) {
			gateway.stop();
		}
		// Tests that already called close() leave a destroyed controller, so its lifecycle is not
		// run a second time.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** starActivity's play button opens the pay screen. */
	private void open() {
		// The main screen is reused across open() calls within a test unless it is finishing, as
		// it is after a payment.
		if (star == null || star.isFinishing()) {
			star = Robolectric.buildActivity(starActivity.class).setup().get();
		}
		press(star, star.findViewById(R.id.playButton));
		Intent intent = shadowOf(star).getNextStartedActivity();
		// isPay is false here, so play must lead to the pay screen and not to the player.
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
		pay = controller.get();
	}

	/**
	 * Focus is set both on the view and in the shadow so the click reaches the button a remote
	 * would have selected; idling then runs whatever the click posted.
	 */
	private static void press(Activity activity, View button) {
		button.requestFocus();
		shadowOf(activity).setCurrentFocus(button);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void buy() {
		press(pay, pay.button0);
	}

	private void close() {
		controller.pause().stop().destroy();
	}

	private void assertUnpaid(String message) {
		// ShadowToast gives null when no toast was shown, which the wx channel relies on.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(starActivity.isPay);
		assertFalse(pay.isFinishing());
		assertNoPlayer();
	}

	private void assertNoPlayer() {
		// Because started() removes the intent it matched, calling this right after it proves that
		// exactly one player was started.
		drain();
		for (Intent next : starts) {
			assertFalse(playerActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
		}
	}

	/** Paid: the flag is saved, one player opens, the pay screen and the main screen close. */
	private void assertPaid() {
		started(playerActivity.class);
		assertNoPlayer();
		assertTrue(starActivity.isPay);
		// The flag must also be saved under "isPay" in the "SmartTV" preferences, which
		// starActivity reads back on launch.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SmartTV", 0).getBoolean("isPay", false));
		assertTrue(pay.isFinishing());
		assertTrue(star.isFinishing());
	}

	/** Activities started so far and not yet looked at, oldest first (Robolectric hands out the latest first). */
	private final List<Intent> starts = new ArrayList<Intent>();

	/**
	 * getNextStartedActivity hands out the newest start first, so each batch is reversed before it
	 * is appended: starts A then B come out as B, A and are stored as A, B.
	 */
	private void drain() {
		List<Intent> latestFirst = new ArrayList<Intent>();
		for (Intent next; (next = shadowOf(pay).getNextStartedActivity()) != null;) {
			latestFirst.add(next);
		}
		Collections.reverse(latestFirst);
		starts.addAll(latestFirst);
	}

	private Intent started(Class<?> type) {
		// A one-element array lets the lambda hand back the match; the first matching intent wins.
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			drain();
			for (Intent next : starts) {
				if (found[0] == null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
				}
			}
			// remove(null) returns false while nothing matches, so waitFor keeps polling; once
			// found, the intent leaves starts so later checks no longer see it.
			return starts.remove(found[0]);
		});
		return found[0];
	}

	/**
	 * Polls the condition, idling the main looper and sleeping 20 ms between tries so background
	 * threads can post their results; 15_000_000_000 ns is 15 seconds.
	 */
	private static void waitFor(Callable<Boolean> done) {
		long end = System.nanoTime() + 15_000_000_000L;
		try {
			while (!done.call()) {
				if (System.nanoTime() > end) {
					fail("timed out");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Exceptions thrown by the condition are rethrown as AssertionError; the
			// AssertionError from fail is an Error, so it passes through this catch unchanged.
			throw new AssertionError(e);
		}
	}

	@Test
	public void gdPaysThroughTheWsPayService() {
		String action = "com.syletor.pay.service.BASE_TYPE_SERVICE";
		ComponentName name = new ComponentName("com.syletor.pay", "com.syletor.pay.service.PayService");
		// The service must be known to the package manager and answer the action's filter, and the
		// shadow application binds that action and package to this service object.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
		WsPayServiceStandIn service = new WsPayServiceStandIn();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setPackage("com.syletor.pay"), name, service);
		open();
		buy();
		// The service refuses at first, so the purchase ends with this toast and nothing is paid.
		assertUnpaid("取消支付");
		service.setAccepting(true);
		buy();
		assertPaid();
	}

	/**
	 * Created once by order() and shared by its later calls in the same test; tearDown stops it.
	 */
	private StoreGateway gateway;

	/** The store's sign-in screen continues the flow that TFPaymentQueue started. */
	private void login(String type) {
		Intent intent = started(LoginActivity.class);
		assertEquals(type, intent.getStringExtra("type"));
		Robolectric.buildActivity(LoginActivity.class, intent).setup();
	}

	/** Waits for the background tasks the store SDK queued so far and their answers. */
	private static void settle() {
		final boolean[] ran = new boolean[1];
		AsyncTask.SERIAL_EXECUTOR.execute(() -> ran[0] = true);
		waitFor(() -> ran[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the pay screen, whose start looks up the store's history, and orders; gives the purchase screen. */
	private Intent order() throws Exception {
		if (gateway == null) {
			gateway = StoreGateway.wire(RuntimeEnvironment.getApplication());
			gateway.addGoods(RuntimeEnvironment.getApplication().getString(R.string.tf_codesId), "激活播放功能", 500, 0);
		}
		open();
		login("history");
		settle();
		buy();
		login("pay");
		return started(PurchaseActivity.class);
	}

	@Test
	@Config(qualifiers = "xx-rET")
	public void tfPaysThroughTheStore() throws Exception {
		Intent purchase = order();
		Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get().findViewById(R.id.tf_pay).performClick();
		// The order is not marked paid, so tf_pay fails; the answer comes from a background task
		// and is waited for.
		waitFor(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
		assertUnpaid("购买失败");

		buy();
		login("pay");
		purchase = started(PurchaseActivity.class);
		// The order id carried by the purchase screen is the key markPaid uses; after payment the
		// "finish" step closes that order at the gateway.
		String oid = purchase.getStringExtra("oid");
		gateway.markPaid(oid);
		Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get().findViewById(R.id.tf_pay).performClick();
		assertPaid();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		login("finish");
		waitFor(() -> "finish".equals(gateway.orderStatus(oid)));
	}

	@Test
	@Config(qualifiers = "xx-rET")
	public void tfAtStartRestoresAnEarlierPurchaseFromTheHistory() throws Exception {
		// A paid order left behind by closing the screen is found by the history lookup the next
		// time the pay screen opens.
		String oid = order().getStringExtra("oid");
		gateway.markPaid(oid);
		close();

		open();
		login("history");
		assertPaid();
		assertEquals("交易完成", ShadowToast.getTextOfLatestToast());
		login("finish");
		waitFor(() -> "finish".equals(gateway.orderStatus(oid)));

		close();
		// With the local flag and saved settings cleared, the history lookup alone marks the app
		// paid again, this time with another toast.
		starActivity.isPay = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("SmartTV", 0).edit().clear().commit();
		open();
		login("history");
		assertPaid();
		assertEquals("已购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "xx-rES")
	public void sfPaysThroughTVPayment() {
		open();
		buy();
		assertUnpaid("订单取消");
		TVPayment.setAccepting(true);
		buy();
		assertPaid();
	}

	@Test
	@Config(qualifiers = "xx-rEW")
	public void wxPaysThroughPayment() {
		open();
		buy();
		// This channel shows no toast when refused, so the expected text is null.
		assertUnpaid(null);
		Payment.setAccepting(true);
		buy();
		assertPaid();
	}

	@Test
	@Config(qualifiers = "xx-rEB")
	public void dbPaysThroughTheDangBeiCashier() {
		open();
		buy();
		// The cashier is a separate screen started for a result; its answer reaches the pay screen
		// only through cashier().
		cashier();
		assertUnpaid("购买失败");
		DangBeiPayActivity.setAccepting(true);
		buy();
		cashier();
		assertPaid();
	}

	private void cashier() {
		// Builds the requested DangBei screen, which finishes at once, and feeds its result code
		// and intent back to the pay screen.
		IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
		Activity db = Robolectric.buildActivity(DangBeiPayActivity.class, request.intent).setup().get();
		assertTrue(db.isFinishing());
		shadowOf(pay).receiveResult(request.intent, shadowOf(db).getResultCode(), shadowOf(db).getResultIntent());
	}

	/** Presses pay: the dm cashier app opens by its action. */
	private Intent cashpay() {
		buy();
		// The cashier app is started for a result by the action "com.dravazo.pay.cashpay".
		Intent request = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals("com.dravazo.pay.cashpay", request.getAction());
		return request;
	}

	/** The dm cashier app answers as it does: its result JSON under "payCashResult". */
	private void answer(Intent request, String code) {
		// The result is always RESULT_OK; only the code inside the JSON tells success from
		// failure.
		shadowOf(pay).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("payCashResult", "{\"code\":\"" + code + "\",\"msg\":\"\"}"));
	}

	@Test
	@Config(qualifiers = "xx-rEM")
	public void dmWaitsForTheCashierThenSaysCancelledOrFailedAndCloses() {
		open();
		Intent request = cashpay();
		// A second press before the cashier has answered starts nothing new and only shows the
		// waiting toast.
		buy();
		assertUnpaid("请耐心等待支付结果");
		// After code E0000600 the next press shows the cancelled toast and closes the pay screen;
		// E0000001 below gives the failure toast.
		answer(request, "E0000600");
		buy();
		assertEquals("用户结束支付,请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		close();

		open();
		answer(cashpay(), "E0000001");
		buy();
		assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertFalse(starActivity.isPay);
	}

	@Test
	@Config(qualifiers = "xx-rEM")
	public void dmPaysWhenTheCashierSaysSo() {
		open();
		// Code N000000 pays at once, with no further press.
		answer(cashpay(), "N000000");
		assertPaid();
	}

	@Test
	@Config(qualifiers = "xx-rEM")
	public void dmTokenIsTheMd5OfTheSortedParametersAndTheKey() {
		open();
		Intent request = cashpay();
		// The parameters are joined as key=value with "&" in alphabetical key order,
		// chargingDuration fixed at -1, and the key string is appended with no separator before
		// MD5 hex.
		String signed = "appendAttr=" + request.getStringExtra("appendAttr") + "&cashAmt=" + request.getStringExtra("cashAmt")
				+ "&chargingDuration=-1&partnerId=" + request.getStringExtra("partnerId") + "YOUR_PARTNER_KEY";
		assertEquals(DigestUtils.md5Hex(signed), request.getStringExtra("token"));
	}

	@Test
	public void theCloseButtonAndBackClose() {
		open();
		press(pay, pay.button1);
		assertTrue(pay.isFinishing());
		close();

		open();
		// Back closes the pay screen on key up, not key down.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(pay.isFinishing());
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(pay.isFinishing());
		assertFalse(starActivity.isPay);
	}
}
