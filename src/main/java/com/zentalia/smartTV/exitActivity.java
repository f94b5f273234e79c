/*
 * Shows a full-screen exit confirmation with a looping animation and two buttons, laid out in
 * proportion to the display like the end screen. Button0 or a Back key release closes only this
 * screen. Button1 finishes starActivity, runs logoActivity.deleteDir on the "hw" channel, and then
 * calls ExitApplication's exit. On the "mi" channel, page views and clicks are recorded through
 * MiStatInterface.
 */
package com.zentalia.smartTV;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yunos.paydemo.util.ExitApplication;

public class exitActivity extends Activity {

	/**
	 * Static flag that this class only clears, in onDestroy.
	 */
	public static boolean pop = false;
	RelativeLayout layout;
	ImageButton button0;
	ImageButton button1;

	ImageView animation;
	private AnimationDrawable animationDrawable;

	FrameLayout.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getIntent();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is found by resource name and inflated with no parent, so the root params
		// below set its full-screen size.
		layout = (RelativeLayout) inflater.inflate(
				MResource.getIdByName(getApplication(), "layout",
						"exitactivity"), null);
		setContentView(layout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		layout.setLayoutParams(layoutParams);

		button0 = (ImageButton) layout.findViewById(MResource.getIdByName(
				getApplication(), "id", "exitActivityButton0"));

		button0.setOnClickListener(myOnClickListener);

		button0.setFocusable(true);
		// Button0 gets initial focus, so pressing OK on a remote closes the dialog rather than
		// exiting.
		button0.requestFocus();
		button0.setFocusableInTouchMode(true);

		button1 = (ImageButton) layout.findViewById(MResource.getIdByName(
				getApplication(), "id", "exitActivityButton1"));

		button1.setOnClickListener(myOnClickListener);

		animation = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "exitActivityView"));
		// The background must be an AnimationDrawable for this cast; it loops because one-shot is
		// off.
		animationDrawable = (AnimationDrawable) animation.getBackground();

		animationDrawable.setOneShot(false);
		animationDrawable.start();

		// 图片位置

		RelativeLayout.LayoutParams iv = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// At 1280x720 the animation is 700x393 at (360, 124), and the buttons below land at x=409
		// and x=696 with y=417.
		iv.width = dm.widthPixels * 700 / 1280;
		iv.height = dm.heightPixels * 393 / 720;
		iv.setMargins((int) (dm.widthPixels * 0.5 - iv.width * 0.4),
				(int) (dm.heightPixels * 0.5 - iv.height * 0.6), 0, 0);
		animation.setLayoutParams(iv);

		// button0 位置
		RelativeLayout.LayoutParams b0 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		b0.width = dm.widthPixels * 207 / 1280;
		b0.height = dm.heightPixels * 76 / 720;
		b0.setMargins((int) (dm.widthPixels * 0.5 - iv.width * 0.33),
				(int) (dm.heightPixels * 0.58), 0, 0);
		button0.setLayoutParams(b0);

		// button1 位置

		RelativeLayout.LayoutParams b1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		b1.width = dm.widthPixels * 207 / 1280;
		b1.height = dm.heightPixels * 76 / 720;
		b1.setMargins((int) (dm.widthPixels * 0.5 + iv.width * 0.08),
				(int) (dm.heightPixels * 0.58), 0, 0);
		button1.setLayoutParams(b1);

		// Registered with ExitApplication, whose exit is called by button1.
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (getResources().getString(R.string.channelName).equals("mi")) {
			MiStatInterface.recordPageEnd();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getResources().getString(R.string.channelName).equals("mi")) {
			// Starts the statistics page that onPause ends, for the "mi" channel only.
			MiStatInterface.recordPageStart(this, "exitActivity_退出界面");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pop = false;
	}

	private OnClickListener myOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Button0 closes only this screen, leaving the activity beneath it running.
			if (v.getId() == MResource.getIdByName(
					getApplication(), "id", "exitActivityButton0")) {

				if (getResources().getString(R.string.channelName).equals("mi")) {
					MiStatInterface.recordCountEvent("Button_Click",
							"exitActivityButton0_关闭窗口");
				}
				finish();
			}

			if (v.getId() == MResource.getIdByName(
					getApplication(), "id", "exitActivityButton1")) {

				// starActivity is finished first, guarded against a null instance, before the
				// application-wide exit.
				if (starActivity.instance != null) {
					starActivity.instance.finish();
				}

				if (getResources().getString(R.string.channelName).equals("mi")) {
					MiStatInterface.recordCountEvent("Button_Click",
							"exitActivityButton1_退出");
				}

				// Only the "hw" channel runs deleteDir before exiting.
				if (getResources().getString(R.string.channelName).equals("hw")) {
					logoActivity.deleteDir();
				}

				ExitApplication.getInstance().exit(exitActivity.this);
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and Back are consumed on key down, so the default Back handling never runs and
		// onKeyUp decides instead.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_HOME) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Releasing Back logs the key on "mi" and then closes this screen, the same as
			// button0.
			if (getResources().getString(R.string.channelName).equals("mi")) {
				MiStatInterface.recordCountEvent("KeyEvent_UP", "KEYCODE_BACK");
			}
			finish();
		} else {
			return super.onKeyUp(keyCode, event);
		}

		// Home and Back releases are reported as handled; all other keys go to the default
		// handling.
		return true;
	}
}
