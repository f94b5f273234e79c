package tv.huan.sdk.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.smartTV.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.huan.pay.certificateSign.CertificateUtils;
import tv.huan.sdk.pay2.aidl.PayCallback;
import tv.huan.sdk.pay2.custom.HuanPay2CustomActivity;
import tv.huan.sdk.pay2.service.PayServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class HuanPayManagerTest {
	/**
	 * Its shadow records the broadcasts, toasts, receivers and service connections that the tests
	 * assert on.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by start() and torn down in destroy(); a test that destroys the activity itself sets it
	 * to null.
	 */
	private ActivityController<HuanPay2CustomActivity> controller;

	private HuanPay2CustomActivity start() {
		HuanStandIns.server();
		controller = Robolectric.buildActivity(HuanPay2CustomActivity.class).setup();
		return controller.get();
	}

	@After
	public void destroy() {
		// Null when no activity was started, or when the test already destroyed it itself.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * Polls for up to 15000 ms of wall time. Each round advances the main looper by 100 ms of fake
	 * time so posted callbacks run, then sleeps 50 ms so work on other threads can progress.
	 * Package-private and static so PaySdkPagesTest reuses it.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// A final check, so a condition that turns true right at the deadline still passes and a
		// timeout fails here.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Clears the status first, so the text left by an earlier press cannot end the wait; returns
	 * the first non-empty status after the click.
	 */
	private static String press(HuanPay2CustomActivity activity, String amount, int button) throws InterruptedException {
		TextView status = activity.findViewById(R.id.huan_pay2_status);
		status.setText("");
		((EditText) activity.findViewById(R.id.huan_pay2_amount)).setText(amount);
		activity.findViewById(button).performClick();
		waitUntil(() -> status.getText().length() > 0);
		return status.getText().toString();
	}

	@Test
	public void missingPayAppIsDownloadedInstalledAndThePendingPayRetried() throws Exception {
		HuanPay2CustomActivity activity = start();
		((EditText) activity.findViewById(R.id.huan_pay2_amount)).setText("1.5");
		// No pay app is installed yet, so this click leads to an install prompt instead of a
		// payment.
		activity.findViewById(R.id.huan_pay2_pay).performClick();
		// Idling lets the dialog posted by the click show before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// Accepting the prompt starts the download, and a progress dialog then becomes the latest
		// dialog.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The broadcast and the dialog dismissal are separate steps, so the wait needs both before
		// the final message is read.
		waitUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty() && !progress.isShowing());
		assertEquals("下载完成，准备安装", shadowOf(progress).getMessage().toString());
		// The first broadcast carries the downloaded file's path in its Fileurl extra; a non-empty
		// file shows that bytes were really fetched.
		Intent install = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.APPSTORE_INSTALL_APK", install.getAction());
		File apk = new File(install.getStringExtra("Fileurl"));
		assertTrue(apk.length() > 0);

		// Simulates the install finishing: the service becomes bindable, then the package-added
		// broadcast for the pay app's package is sent.
		HuanStandIns.installPayApp();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:tv.huan.sdk.pay2")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
		// Once the install toast shows, the downloaded APK has been deleted.
		assertFalse(apk.exists());

		TextView status = activity.findViewById(R.id.huan_pay2_status);
		controller.pause().resume();
		waitUntil(() -> status.getText().toString().contains("pay cancel"));
		assertTrue(status.getText().toString().startsWith("state-->0"));
	}

	@Test
	public void presentPayAppPaysRechargesAndAnswersQueries() throws Exception {
		PayServiceStandIn service = HuanStandIns.installPayApp();
		HuanPay2CustomActivity activity = start();
		// A new PayServiceStandIn refuses until setAccepting(true), so this first pay is
		// cancelled.
		String refused = press(activity, "2", R.id.huan_pay2_pay);
		// The status format is the state, a run of asterisks, then the log ending in a numeric
		// serial number.
		assertTrue(refused, refused.matches("state-->0\\*+log-->pay cancel: \\d+"));
		service.setAccepting(true);
		String paid = press(activity, "2", R.id.huan_pay2_recharge);
		assertTrue(paid, paid.matches("state-->1\\*+log-->pay success: \\d+"));
		// The serial is the last space-separated word, e.g. "...pay success: 17" gives "17".
		String serialNo = paid.substring(paid.lastIndexOf(' ') + 1);
		// An empty amount on query asks about the last order, which is reported paid under that
		// serial.
		assertEquals("state-->1log-->appSerialNo=" + serialNo + "&orderState=paid", press(activity, "", R.id.huan_pay2_query));
		// A serial the server never saw is reported unpaid.
		assertEquals("appSerialNo=1&orderState=unpaid", HuanPay2CustomActivity.payManager.payOrderState("1", "999"));

		List<String> answers = new ArrayList<String>();
		// The callback's answer lands in the list before the blocking call's return value; null
		// type and ID return an error string instead of throwing.
		HuanPay2CustomActivity.payManager.userAccount("HUANTEST", "100000001", (state, msg) -> answers.add(state + " " + msg));
		answers.add(HuanPay2CustomActivity.payManager.userAccount(null, null));
		assertEquals("[1 validateType=HUANTEST&accountID=100000001&balance=0, error: no account]", answers.toString());

		// Destroyed here so the cleanup can be checked; nulled so destroy() does not repeat it.
		controller.pause().stop().destroy();
		controller = null;
		// Destroying the activity unbinds the pay service and leaves no receiver registered.
		assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void payAppGetsTheOrderWithoutThePrivateKey() throws Exception {
		List<String> sent = new ArrayList<String>();
		HuanStandIns.installPayApp(new PayServiceStandIn() {
			@Override
			public void registerPayCallback(PayCallback callback, String timestamp, String requestParams) throws RemoteException {
				sent.add(requestParams);
				super.registerPayCallback(callback, timestamp, requestParams);
			}
		});
		String refused = press(start(), "2", R.id.huan_pay2_pay);
		assertTrue(refused, refused.contains("log-->pay cancel: "));
		// One pay makes exactly one registration.
		assertEquals(1, sent.size());
		// What reaches the pay app must not contain the private key held by CertificateUtils.
		assertFalse(sent.get(0), sent.get(0).contains(new CertificateUtils().getPrivateKey()));
	}

	@Test
	public void withoutThePayAppEveryCallAnswers9998AndPromptsInstall() throws Exception {
		HuanPay2CustomActivity activity = start();
		// Without the pay app, the query answers 9998 with state 2.
		assertEquals("state-->2log-->9998", press(activity, "", R.id.huan_pay2_query));
		List<String> answers = new ArrayList<String>();
		HuanPay2CustomActivity.payManager.userAccount("HUANTEST", "1", (state, msg) -> answers.add(state + " " + msg));
		// The blocking account call and the order-state call return the bare 9998 code.
		answers.add(HuanPay2CustomActivity.payManager.userAccount("HUANTEST", "1"));
		answers.add(HuanPay2CustomActivity.payManager.payOrderState("1", "999"));
		assertEquals("[2 9998, 9998, 9998]", answers.toString());
		// Idling lets the install prompt posted by these calls show.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyAmountIsRefusedByThePayApp() throws Exception {
		HuanStandIns.installPayApp().setAccepting(true);
		// Even with an accepting pay app, an empty amount ends at state 0 with an empty
		// productPrice error.
		assertEquals("state-->0*******log-->productPrice error: ", press(start(), "", R.id.huan_pay2_pay));
	}
}
