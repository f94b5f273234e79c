package tv.huan.sdk.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.sdk.pay2.HuanPayManagerTest.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import tv.huan.sdk.pay2.sdk.R;
import tv.huan.sdk.pay2.sdk.activity.PayChannelActivity;
import tv.huan.sdk.pay2.sdk.activity.PayScanMarkActivity;
import tv.huan.sdk.pay2.sdk.activity.RechargeOrPaySuccessActivity;
import tv.huan.sdk.pay2.sdk.bean.SdkPayInitRequest;
import tv.huan.sdk.pay2.sdk.utils.SingleCallBack;
import tv.huan.sdk.pay2.server.PayServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PaySdkPagesTest {
	/**
	 * Each SingleCallBack report, in order, filled by the callback set in setUp.
	 */
	private final List<String> results = new ArrayList<String>();
	/**
	 * Every controller that open() built.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
	private PayServerStandIn server;

	@Before
	public void setUp() {
		server = HuanStandIns.server();
		// Leaving touch mode lets views take focus without touch, which the channel test's
		// requestFocus needs.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// Replaces the SDK's global callback, so only this test's reports land in results.
		SingleCallBack.getInstance().setmCallBack((state, msg) -> results.add(state + " " + msg));
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : started)
			controller.pause().stop().destroy();
	}

	/**
	 * Shared with PayClientTest: only the serial number and price vary, and signType MD5 selects
	 * the MD5 sign path.
	 */
	static SdkPayInitRequest request(String serialNo, String price) {
		SdkPayInitRequest request = new SdkPayInitRequest();
		request.setAppSerialNo(serialNo);
		request.setAppPayKey("999");
		request.setProductName("蓝牙键鼠");
		request.setProductCount("1");
		request.setProductPrice(price);
		request.setNoticeUrl("http://127.0.0.1/notice");
		request.setSignType("MD5");
		return request;
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/**
	 * A null request leaves the extra out, and the page answers that with its error view.
	 */
	private RechargeOrPaySuccessActivity pay(SdkPayInitRequest request) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeOrPaySuccessActivity.class);
		if (request != null)
			intent.putExtra(RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER, request);
		return open(RechargeOrPaySuccessActivity.class, intent);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The user leaves the page for another screen and comes back to it. */
	private void leaveAndReturn(Activity page) {
		// The full pause, stop, restart and resume cycle runs onResume a second time on the same
		// page.
		for (ActivityController<?> controller : started)
			if (controller.get() == page)
				controller.pause().stop().restart().resume();
	}

	/**
	 * Tests expect 1 after a return, which shows that onResume did not add the page's content
	 * again.
	 */
	private static int pageParts(Activity page) {
		return ((ViewGroup) page.findViewById(R.id.layout_huan_sdk_pay_main_include)).getChildCount();
	}

	@Test
	public void paidOrderShowsSuccessThenReportsAndClosesTheSdk() throws Exception {
		// Marking the serial paid before the page opens makes the init reply already paid.
		server.markPaid("S-paid");
		RechargeOrPaySuccessActivity page = pay(request("S-paid", "2"));
		waitUntil(() -> text(page, R.id.layout_recharge_or_success_title).equals("支付成功"));
		// Price 2 at 10 per unit gives 20; the balance is 0.
		assertEquals("本次支付 20 欢币，账户余额 0 欢币", text(page, R.id.layout_recharge_or_success_middle));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_recharge_or_success_jump).getVisibility());
		// Advances 3000 ms of fake time past the automatic close; success must be reported once
		// and the page must be finishing.
		idle(3000);
		assertEquals("[1 success]", results.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void shortBalanceOffersRechargeThroughTheChannelPage() throws Exception {
		// Price 2.5 with a zero balance needs 25 to recharge.
		RechargeOrPaySuccessActivity page = pay(request("S-short", "2.5"));
		waitUntil(() -> text(page, R.id.layout_recharge_or_success_title).equals("余额不足"));
		assertEquals("账户余额不足，还需充值 25 欢币", text(page, R.id.layout_recharge_or_success_middle));
		// The click starts PayChannelActivity with the init result and the original request, then
		// finishes this page.
		page.findViewById(R.id.layout_recharge_or_success_button).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("tv.huan.sdk.pay2.sdk.activity.PayChannelActivity", next.getComponent().getClassName());
		assertNotNull(next.getSerializableExtra("CHANNEL_PAY_RESULT_KEY"));
		assertEquals("S-short", ((SdkPayInitRequest) next.getSerializableExtra("SDK_PAY_INIT_PARAMETER")).getAppSerialNo());
		assertTrue(page.isFinishing());
	}

	@Test
	public void orderSignedWithTheCertificateKeyIsAnsweredOnItsMerits() throws Exception {
		SdkPayInitRequest request = request("S-cert", "2");
		// Even with signType empty, the order is answered on its content: price 2 is still 20
		// short.
		request.setSignType("");
		RechargeOrPaySuccessActivity page = pay(request);
		waitUntil(() -> !text(page, R.id.layout_recharge_or_success_title).isEmpty());
		assertEquals("账户余额不足，还需充值 20 欢币", text(page, R.id.layout_recharge_or_success_middle));
	}

	@Test
	public void serverErrorShowsItsErrorAndReportsFailure() throws Exception {
		RechargeOrPaySuccessActivity page = pay(request("S-bad", "0"));
		waitUntil(() -> text(page, R.id.layout_recharge_or_success_title).equals("支付失败"));
		assertEquals("productPrice error: 0", text(page, R.id.layout_recharge_or_success_middle));
		idle(3000);
		assertEquals("[2 failure]", results.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void withoutARequestTheErrorPageShowsAndBackReportsFailure() {
		RechargeOrPaySuccessActivity page = pay(null);
		assertEquals("支付失败", text(page, R.id.layout_recharge_or_success_title));
		assertEquals("支付出错，请稍后再试", text(page, R.id.layout_recharge_or_success_middle));
		// Back on the error page reports failure at once, without waiting for the close.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[2 failure]", results.toString());
	}

	@Test
	public void returningToTheResultPageReportsItOnce() {
		// onResume runs twice here, yet only one failure is reported after the close.
		leaveAndReturn(pay(null));
		idle(3000);
		assertEquals("[2 failure]", results.toString());
	}

	/** The channel page as the recharge button opens it. */
	private PayChannelActivity channels(String serialNo) throws Exception {
		// Price 2 leads to the short-balance page; the wait ends once its recharge button is
		// visible.
		RechargeOrPaySuccessActivity page = pay(request(serialNo, "2"));
		waitUntil(() -> page.findViewById(R.id.layout_recharge_or_success_button).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.layout_recharge_or_success_button).performClick();
		// Robolectric only records the started intent, so the next page is opened from it by hand.
		return open(PayChannelActivity.class, shadowOf(page).getNextStartedActivity());
	}

	private PayScanMarkActivity scan(PayChannelActivity channels, int item) {
		channels.findViewById(item).performClick();
		return open(PayScanMarkActivity.class, shadowOf(channels).getNextStartedActivity());
	}

	@Test
	public void channelItemsOpenTheScanPageOrRechargeThroughThePayApp() throws Exception {
		HuanStandIns.installPayApp();
		PayChannelActivity page = channels("S-channel");
		assertEquals("余额不足，还需充值 20 欢币，请选择充值方式", text(page, R.id.layout_huan_sdk_pay_main_title));
		TextView alipay = page.findViewById(R.id.layout_huan_sdk_pay_channel_alipay_text);
		TextView weixin = page.findViewById(R.id.layout_huan_sdk_pay_channel_weixin_text);
		// The focused item's text takes color_channel_other_text. Alipay holds focus first, and
		// moving focus to weixin swaps the two colours.
		int selected = page.getResources().getColor(R.color.color_channel_other_text);
		assertEquals(selected, alipay.getCurrentTextColor());
		page.findViewById(R.id.layout_huan_sdk_pay_channel_weixin).requestFocus();
		assertEquals(selected, weixin.getCurrentTextColor());
		assertEquals(page.getResources().getColor(R.color.color_channel_text), alipay.getCurrentTextColor());

		int[] items = {R.id.layout_huan_sdk_pay_channel_alipay, R.id.layout_huan_sdk_pay_channel_weixin};
		for (int i = 0; i < 2; i++) {
			page.findViewById(items[i]).performClick();
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(PayScanMarkActivity.class.getName(), next.getComponent().getClassName());
			// The first item passes pay type 100 and the second 101.
			assertEquals(100 + i, next.getIntExtra(PayChannelActivity.CHANNEL_PAY_TYPE_KEY, 0));
		}
		leaveAndReturn(page);
		// Still one child after returning, so the channel content was not added twice.
		assertEquals(1, pageParts(page));
		page.findViewById(R.id.layout_huan_sdk_pay_channel_other).performClick();
		idle(100);
		assertEquals("recharge cancel: 2000.0", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherRechargeAcceptedByThePayAppCompletesTheOrder() throws Exception {
		HuanStandIns.installPayApp().setAccepting(true);
		PayChannelActivity channels = channels("S-other");
		channels.findViewById(R.id.layout_huan_sdk_pay_channel_other).performClick();
		idle(100);
		// An accepting pay app completes the recharge, so the channel page starts the result page,
		// which shows success and reports once.
		RechargeOrPaySuccessActivity page = open(RechargeOrPaySuccessActivity.class, shadowOf(channels).getNextStartedActivity());
		waitUntil(() -> text(page, R.id.layout_recharge_or_success_title).equals("支付成功"));
		idle(3000);
		assertEquals("[1 success]", results.toString());
	}

	@Test
	public void alipayQrIsFetchedAndPollingReportsThePayment() throws Exception {
		PayScanMarkActivity page = scan(channels("S-alipay"), R.id.layout_huan_sdk_pay_channel_alipay);
		ImageView qr = page.findViewById(R.id.layout_huan_sdk_pay_scan_mark_img);
		waitUntil(() -> page.findViewById(R.id.layout_huan_sdk_pay_scan_mark_loading).getVisibility() == View.GONE);
		assertTrue(decode(qr).matches("http://127.0.0.1:\\d+/tvPay/scan\\?payOrderNo=PO\\d+"));
		// The price of 2 and the 1-to-10 rate come from the channel reply.
		assertEquals("支付金额：2元", text(page, R.id.layout_huan_sdk_pay_main_title));
		assertEquals("（1元 = 10 欢币）", text(page, R.id.layout_huan_sdk_pay_main_title2));
		// Returning to the page must not duplicate its content or stop its polling.
		leaveAndReturn(page);
		assertEquals(1, pageParts(page));
		// Polling finds the payment: the tips switch to the countdown, and 3000 ms later the page
		// starts the result page and finishes.
		server.markPaid("S-alipay");
		waitUntil(() -> text(page, R.id.layout_huan_sdk_pay_scan_mark_tips).equals("3秒后自动返回"));
		idle(3000);
		assertEquals(RechargeOrPaySuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void weixinQrIsDrawnLocallyAndAnOrderAlreadyPaidGoesStraightToSuccess() throws Exception {
		PayScanMarkActivity page = scan(channels("S-weixin"), R.id.layout_huan_sdk_pay_channel_weixin);
		ImageView qr = page.findViewById(R.id.layout_huan_sdk_pay_scan_mark_img);
		waitUntil(() -> page.findViewById(R.id.layout_huan_sdk_pay_scan_mark_loading).getVisibility() == View.GONE);
		// The weixin QR is drawn from the pay URL in the channel reply.
		assertTrue(decode(qr).startsWith("weixin://wxpay/bizpayurl?pr=PO"));

		// A second order is marked paid before its scan page opens, so that page reaches the
		// countdown tips without a payment step.
		PayChannelActivity channels = channels("S-early");
		server.markPaid("S-early");
		PayScanMarkActivity paid = scan(channels, R.id.layout_huan_sdk_pay_channel_weixin);
		waitUntil(() -> text(paid, R.id.layout_huan_sdk_pay_scan_mark_tips).equals("3秒后自动返回"));
	}

	/**
	 * Reads the bitmap's ARGB pixels and decodes them with ZXing's QR reader, which throws when no
	 * code is found.
	 */
	private static String decode(ImageView view) throws Exception {
		android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}
}
