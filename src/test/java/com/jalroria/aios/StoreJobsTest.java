/*
 * Drives the store SDK's payment queue end to end against a local StoreGateway bound to a
 * Robolectric activity, with the test class itself registered as the queue's transaction observer.
 * Each flow starts an operation on the queue, answers the sign-in screen that opens, sometimes
 * confirms the purchase screen, and then polls until the observer callbacks have appended the
 * expected lines to events. Replies from background threads are delivered on the main thread, so
 * waitFor idles the main looper between polls, while started pulls launched screens off the host
 * activity in order.
 */
package com.jalroria.aios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.example.timetest1.MainActivity;
import com.jalroria.aios.gateway.StoreGateway;
import com.jalroria.aios.sdk.storekit.LoginActivity;
import com.jalroria.aios.sdk.storekit.PurchaseActivity;
import com.jalroria.aios.sdk.storekit.TFPayment;
import com.jalroria.aios.sdk.storekit.TFPaymentQueue;
import com.jalroria.aios.sdk.storekit.TFPaymentTransaction;
import com.jalroria.aios.sdk.storekit.TFPaymentTransactionObserverInterface;
import com.jalroria.aios.sdk.storekit.TFProductsRequest;
import com.jalroria.aios.sdk.storekit.TFProductsResponse;
import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;
import com.jalroria.aios.sdk.storekit.mode.TFProduct;
import com.zentalia.smartTV.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest implements TFPaymentTransactionObserverInterface {
	/**
	 * Holds one line per observer callback: the operator word, then each transaction's state with
	 * its enum prefix removed, so a whole sequence compares as one string.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Holds the transaction list from the most recent recorded callback, so tests can read its
	 * payment results.
	 */
	private ArrayList<TFPaymentTransaction> last;
	private StoreGateway gateway;
	private Activity host;
	private TFPaymentQueue queue;
	private Observer observer;

	@Before
	public void setUp() throws Exception {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		gateway = StoreGateway.wire(host);
		queue = TFPaymentQueue.GetPaymenQueue(host);
		observer = queue.AddTransactionObserver(this);
		// The 30 given for goods a is what the rent test later reads back as 30 days; b and c
		// carry 0 there.
		gateway.addGoods("a", "Movie A", 500, 30);
		gateway.addGoods("b", "Movie B", 800, 0);
		gateway.addGoods("c", "Movie C", 100, 0);
	}

	@After
	public void tearDown() {
		// Detaches the observer and empties the queue's transactions before stopping the gateway,
		// so a later lookup of the queue keeps neither this test's listener nor its payments.
		queue.RemoveTransactionObserver(observer);
		queue.Transactions().clear();
		gateway.stop();
	}

	@Test
	public void productsComeInTheRequestedOrderWithTheCodesTheGatewayLacks() throws Exception {
		// The one-element array lets the callback lambda store the response, and waitFor polls it
		// until it is non-null.
		final TFProductsResponse[] got = new TFProductsResponse[1];
		TFProductsRequest.GetTFProductsRequest(host).startRquest((request, response) -> got[0] = response,
				new ArrayList<String>(Arrays.asList("c", "x", "a")));
		waitFor(() -> got[0] != null);
		List<String> codes = new ArrayList<String>();
		for (TFProduct product : got[0].tfProductList) {
			codes.add(product.goods_code + " " + product.price);
		}
		// Products come back in request order, c before a, with the prices given to addGoods; x,
		// which the gateway lacks, appears only in nonproductids.
		assertEquals("[c 100, a 500]", codes.toString());
		assertEquals("[x]", got[0].nonproductids.toString());
	}

	@Test
	public void purchaseIsPurchasedOnlyWhenPaidThenFinishesAndRestores() throws Exception {
		TFPayment payment = new TFPayment(1, product("a"));
		// Without markPaid, the confirmed order is reported as Purchasing and then Failed, so the
		// click alone does not make a purchase.
		confirm(order(payment));
		waitFor(() -> events.size() == 2);
		assertEquals("[update Purchasing, update Failed]", events.toString());

		events.clear();
		String oid = order(payment);
		// markPaid has to come before confirm; this time the purchase ends as Purchased, and the
		// result carries the gateway's order id, status pay and goods code a.
		gateway.markPaid(oid);
		confirm(oid);
		waitFor(() -> events.size() == 2);
		assertEquals("[update Purchasing, update Purchased]", events.toString());
		TFPayTransactionResult result = last.get(0).getM_tfPayTransactionResult();
		assertEquals(oid + " pay a", result.orderid + " " + result.status + " " + result.goods_code);

		// FinishPayment opens another sign-in screen with type finish, and the gateway's status
		// for the order becomes finish once that completes.
		queue.FinishPayment(host, result);
		login("finish");
		waitFor(() -> "finish".equals(gateway.orderStatus(oid)));

		events.clear();
		// Adding the same finished payment again still passes through sign-in, but it ends as a
		// restore with state Restored instead of a second purchase.
		queue.AddPayment(payment);
		login("pay");
		waitFor(() -> events.size() == 2);
		assertEquals("[update Purchasing, restore Restored]", events.toString());
	}

	@Test
	public void payInfoStatusesAndACancelledOrderMapToStates() throws Exception {
		TFPayment payment = new TFPayment(1, product("a"));
		queue.AddPayment(payment);
		// This is the pay-info reply template; each status is formatted into %s, and the reply is
		// handed with refer 1 straight to the queue's async listener.
		String paid = "{\"status\":200,\"body\":{\"customer_name\":\"u\",\"id\":1,\"device_id\":\"d\",\"orderid\":\"o\","
				+ "\"customer\":1,\"goods_code\":\"a\",\"status\":\"%s\"}}";
		for (String reply : new String[] {String.format(paid, "pay"), String.format(paid, "fail"), String.format(paid, "pending"),
				String.format(paid, "finish"), "{\"status\":703}", "{\"status\":708}", "{\"status\":500}"}) {
			Bundle bundle = new Bundle();
			bundle.putInt("refer", 1);
			bundle.putString("body", reply);
			// done is called directly, so each event is appended without polling: pay gives
			// Purchased, fail gives Failed, pending gives Purchasing, finish gives Purchased, 703
			// gives restore Restored, and 708 and 500 give Failed.
			queue.transactionAsynListener().done(bundle);
		}
		// This setOID call adds the eighth event, update Failed, after the seven reply events.
		queue.setOID(payment, 1, "o", "token", "openID");
		assertEquals("[update Purchased, update Failed, update Purchasing, update Purchased, restore Restored, update Failed, "
				+ "update Failed, update Failed]", events.toString());
	}

	@Test
	public void everyQueueLookupSendsOnTheSameTwoThreads() throws Exception {
		TFPayment payment = new TFPayment(1, product("a"));
		queue.AddPayment(payment);
		// Takes a baseline of executor-named threads already alive, so only threads added during
		// this test are counted.
		int before = poolThreads();
		for (int i = 1; i <= 4; i++) {
			// The queue is looked up anew on each pass, and each pass waits for its own event
			// before the next send; all four sends together may add at most two pool threads.
			TFPaymentQueue.GetPaymenQueue(host).setOID(payment, 0, "o", "token", "openID");
			int sent = i;
			waitFor(() -> events.size() == sent);
		}
		assertEquals("update Failed", events.get(3));
		assertTrue(poolThreads() - before <= 2);
	}

	/**
	 * Counts live threads whose names follow the Executors default factory pattern,
	 * pool-N-thread-M.
	 */
	private static int poolThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			count += thread.getName().matches("pool-\\d+-thread-\\d+") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void historyGivesEachOrdersStateAndRentGivesThePaidPeriod() throws Exception {
		// Order a is marked paid and order b is left unpaid, which gives one Purchased and one
		// Purchasing entry in the history, in that order.
		gateway.markPaid(order(new TFPayment(1, product("a"))));
		order(new TFPayment(2, product("b")));
		events.clear();
		queue.getHistory(null);
		login("history");
		waitFor(() -> !events.isEmpty());
		assertEquals("[history Purchased Purchasing]", events.toString());
		assertEquals("a b", last.get(0).getM_tfPayTransactionResult().goods_code + " " + last.get(1).getM_tfPayTransactionResult().goods_code);

		events.clear();
		queue.GetRent("a");
		login("getrent");
		waitFor(() -> !events.isEmpty());
		// The rent length is (end - start) divided by one day in ms, so 30 days is 2,592,000,000
		// ms and prints as 30.
		assertEquals("rent a 30 days", events.get(0));
	}

	@Test
	public void payInfoUrlIsTheGatewaysPathOrFailed() throws Exception {
		JSONObject answer = new JSONObject(checkUrl());
		assertEquals("success", answer.getString("status"));
		// The url is the gateway's base url followed by the pay-info path; once the path is
		// cleared or the gateway is stopped, the callback answers only a failed status object.
		assertEquals(gateway.url() + "goods_app/api/sdk/checkGoodsPayInfo", answer.getString("check_payinfo_url"));
		gateway.setCheckPayInfoPath(null);
		assertEquals("{\"status\":\"failed\"}", checkUrl());
		gateway.stop();
		assertEquals("{\"status\":\"failed\"}", checkUrl());
	}

	@Test
	public void firstRequestLogsTheBoxInOnceAndCachesItsId() throws Exception {
		// Starting from an empty cached id, two requests must make the gateway log the box in only
		// once and then keep the id it issued.
		CacheManager.instance().setBoxID("");
		checkUrl();
		checkUrl();
		assertEquals(1, gateway.logins());
		assertEquals("box1", CacheManager.instance().getBoxID());
	}

	@Test
	public void timeScreenShowsTheGatewaysTime() throws Exception {
		TextView time = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.time);
		waitFor(() -> time.getText().length() > 0);
		// The screen's text is a millisecond timestamp, and it must lie within 60 seconds of this
		// machine's clock.
		assertTrue(Math.abs(Long.parseLong(time.getText().toString()) - System.currentTimeMillis()) < 60000);
	}

	/**
	 * Returns the first answer the callback delivers, idling the main looper until one arrives.
	 */
	private String checkUrl() throws Exception {
		final List<String> answers = new ArrayList<String>();
		queue.Getcheck_payinfo_url(answers::add);
		waitFor(() -> !answers.isEmpty());
		return answers.get(0);
	}

	/**
	 * Every product built here gets price 500 whatever its code.
	 */
	private static TFProduct product(String code) {
		TFProduct product = new TFProduct();
		product.goods_code = code;
		product.goods_name = "Movie " + code;
		product.price = 500L;
		return product;
	}

	/** AddPayment through sign-in to the purchase screen; gives the new order's id. */
	private String order(TFPayment payment) throws Exception {
		queue.AddPayment(payment);
		login("pay");
		purchase = started(PurchaseActivity.class);
		return purchase.getStringExtra("oid");
	}

	/**
	 * Holds the PurchaseActivity intent of the last order, which confirm reads, so order must run
	 * before the confirm that uses it.
	 */
	private Intent purchase;

	private void confirm(String oid) {
		assertEquals(oid, purchase.getStringExtra("oid"));
		// Builds the purchase screen from that intent, checks that tf_oid shows the same order id
		// after its label, then clicks tf_pay to submit the order.
		PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
		assertEquals("订单号：" + oid, ((TextView) screen.findViewById(R.id.tf_oid)).getText().toString());
		screen.findViewById(R.id.tf_pay).performClick();
	}

	/**
	 * Checks that the sign-in screen was started with the expected type extra and that it finishes
	 * itself during setup, so the flow goes on without any input.
	 */
	private void login(String type) throws Exception {
		Intent intent = started(LoginActivity.class);
		assertEquals(type, intent.getStringExtra("type"));
		assertTrue(Robolectric.buildActivity(LoginActivity.class, intent).setup().get().isFinishing());
	}

	private Intent started(Class<?> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			// getNextStartedActivity consumes each queued intent, so screens of other classes
			// started meanwhile are skipped and lost while waiting for the wanted one.
			Intent next = shadowOf(host).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(type.getName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// 15_000_000_000 ns is a 15 second deadline; fail throws, which ends the loop.
		long end = System.nanoTime() + 15_000_000_000L;
		while (!done.call()) {
			if (System.nanoTime() > end) {
				fail("timed out");
			}
			// Idling runs callbacks posted from background threads, and the 20 ms sleep gives
			// those threads time to work between polls.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private void record(String operator, ArrayList<TFPaymentTransaction> transactions) {
		last = transactions;
		StringBuilder states = new StringBuilder(operator);
		for (TFPaymentTransaction transaction : transactions) {
			// Shortens an enum name such as PaymentTransactionStatePurchased to Purchased.
			states.append(' ').append(transaction.getState().name().replace("PaymentTransactionState", ""));
		}
		events.add(states.toString());
	}

	@Override
	public void UpdateTransactions(Queue<TFPaymentTransaction> paymentQueue, ArrayList<TFPaymentTransaction> transactions) {
		record("update", transactions);
	}

	@Override
	public void RemovedTransactions(Queue<TFPaymentTransaction> paymentQueue, ArrayList<TFPaymentTransaction> transactions) {
		record("removed", transactions);
	}

	@Override
	public void RestoreCompletedTransactionsFailedWithError(Queue<TFPaymentTransaction> paymentQueue, Error error) {
		// This callback carries no transaction list, so it leaves last unchanged.
		events.add("restore error");
	}

	@Override
	public void PaymentQueueRestoreCompletedTransactionsFinished(Queue<TFPaymentTransaction> paymentQueue, ArrayList<TFPaymentTransaction> transactions) {
		record("restore", transactions);
	}

	@Override
	public void HistoryTransactions(Queue<TFPaymentTransaction> paymentQueue, ArrayList<TFPaymentTransaction> transactions) {
		record("history", transactions);
	}

	@Override
	public void ReciveRentResponse(String goods_code, long start_time, long end_time) {
		// Integer division truncates, so a period of 29.9 days would print as 29.
		events.add("rent " + goods_code + " " + (end_time - start_time) / (24L * 3600 * 1000) + " days");
	}
}
