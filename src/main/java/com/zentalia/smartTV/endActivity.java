/*
 * Shows a full-screen end-of-episode screen with a looping animation and two image buttons.
 * Button0 replays through playerActivity.instance, and button1 leaves for home. Views are sized in
 * proportion to the display, using a 1280x720 reference layout. When the project is smartTv, the
 * channel is not "class" and the numeric "set" resource is below 40, a Timer posts one message per
 * second to tickHandler on the main thread. That handler counts num down, then starts the next
 * set's action and calls ExitApplication's exit. Both buttons and onDestroy cancel that timer if
 * it exists, and the Back and Home keys are swallowed.
 */
package com.zentalia.smartTV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yunos.paydemo.util.ExitApplication;

import java.util.Timer;
import java.util.TimerTask;

public class endActivity extends Activity {

	/**
	 * Static flag that this class only ever clears, in onDestroy.
	 */
	public static boolean pop = false;
	RelativeLayout layout;
	ImageButton button0;
	ImageButton button1;

	ImageView animation;
	private AnimationDrawable animationDrawable;

	FrameLayout.LayoutParams layoutParams;
	String str;
	TextView tv;
	/**
	 * Seconds left on the countdown; tickHandler lowers it by one per tick.
	 */
	int num = 10;
	/**
	 * Stays null unless the countdown branch in onCreate runs, so the cancel calls outside
	 * tickHandler check for null first.
	 */
	Timer timer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Keeps the display awake while the screen waits, including during the countdown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is found by resource name; because it is inflated with a null parent, its
		// root layout params are set by hand below.
		layout = (RelativeLayout) inflater.inflate(
				MResource.getIdByName(getApplication(), "layout", "endactivity"), null);
		setContentView(layout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		layout.setLayoutParams(layoutParams);

		button0 = (ImageButton) layout.findViewById(MResource.getIdByName(
				getApplication(), "id", "endActivityButton0"));

		button0.setOnClickListener(myOnClickListener);

		button0.setFocusable(true);
		// Button0 gets initial focus, so a remote's D-pad and OK key act on replay first.
		button0.requestFocus();
		button0.setFocusableInTouchMode(true);

		button1 = (ImageButton) layout.findViewById(MResource.getIdByName(
				getApplication(), "id", "endActivityButton1"));

		button1.setOnClickListener(myOnClickListener);

		animation = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "endActivityView"));

		// The view's background must be an AnimationDrawable or this cast throws;
		// setOneShot(false) makes it loop.
		animationDrawable = (AnimationDrawable) animation.getBackground();

		animationDrawable.setOneShot(false);
		animationDrawable.start();

		// 图片位置

		RelativeLayout.LayoutParams iv = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// On a 1280x720 display the animation is 700x393, with left margin 640-280=360 and top
		// margin 360-235.8, truncated to 124.
		iv.width = dm.widthPixels * 700 / 1280;
		iv.height = dm.heightPixels * 393 / 720;
		iv.setMargins((int) (dm.widthPixels * 0.5 - iv.width * 0.4),
				(int) (dm.heightPixels * 0.5 - iv.height * 0.6), 0, 0);
		animation.setLayoutParams(iv);

		// button0 位置
		RelativeLayout.LayoutParams b0 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// At 1280x720 button0 is 207x76, with left margin 640-231=409 and top margin 417.6
		// truncated to 417.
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
		// At 1280x720 this gives button1 a left margin of 640+56=696, so the two buttons span
		// 409..616 and 696..903 on the same row.
		b1.setMargins((int) (dm.widthPixels * 0.5 + iv.width * 0.08),
				(int) (dm.heightPixels * 0.58), 0, 0);
		button1.setLayoutParams(b1);

		// The countdown applies only to the smartTv project on channels other than "class"; the
		// same test guards the timer cancels in the click listener.
		if (getResources().getString(R.string.project).equals("smartTv")
				&& !getResources().getString(R.string.channelName).equals(
						"class")) {
			// Integer.parseInt throws NumberFormatException if the "set" string is not an integer.
			int set = Integer.parseInt(getResources()
					.getString(
							MResource.getIdByName(getApplication(), "string",
									"set")));
			if (set < 40) {
				tv = new TextView(endActivity.this);
				str = "10秒后自动播放下一集";
				tv.setText(str);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(38);
				layout.addView(tv);

				RelativeLayout.LayoutParams tv1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The label spans the full width, so its left margin works out to 0, and it sits
				// at 75% of the height (540 on 720).
				tv1.width = dm.widthPixels * 1280 / 1280;
				tv1.height = dm.heightPixels * 80 / 720;
				tv1.setMargins(
						(int) (dm.widthPixels * 0.5 - tv1.width / 2),
						(int) (dm.heightPixels * 0.75), 0, 0);
				tv.setLayoutParams(tv1);
				timer = null;
				timer = new Timer();
				// TimerTask.run fires on the Timer's own thread, so it only posts a message. The
				// label is changed on the main thread in tickHandler.
				timer.schedule(task, 1000, 1000);// 延时1000ms后执行，1000ms执行一次
			}
		}

		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Runs on the Timer's thread every second after a one-second delay.
	 */
	TimerTask task = new TimerTask() {
		public void run() {

			Message message = new Message();
			message.what = 1;
			tickHandler.sendMessage(message);
		}
	};

	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler uses the
	 * main looper, and setText is safe here.
	 */
	final Handler tickHandler = new Handler() {
		// 接收到不同的消息做出不同的动作
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// num starts at 10, so ticks one to ten show 9 down to 0; on the eleventh tick,
				// about 11 s in, num goes to -1, is clamped to 0 and triggers the next set.
				num -= 1;
				if (num < 0) {
					num = 0;
					int set = Integer.parseInt(getResources()
							.getString(
									MResource.getIdByName(getApplication(),
											"string", "set")));

					// The action is built from the next set number; with set 7 it is
					// "chroya.foo8".
					Intent intent = new Intent("chroya.foo" + (set + 1));
					startActivity(intent);
					// Cancelled so no further ticks arrive while the activities close.
					timer.cancel();

					ExitApplication.getInstance().exit(endActivity.this);

				}
				str = String.valueOf(num) + "秒后自动播放下一集";

				tv.setText(str);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the statistics page that onResume starts, for the "mi" channel only.
		if (getResources().getString(R.string.channelName).equals("mi")) {
			MiStatInterface.recordPageEnd();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getResources().getString(R.string.channelName).equals("mi")) {
			MiStatInterface.recordPageStart(this, "exitActivity_退出界面");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pop = false;
		// The timer is cancelled so ticks cannot fire after the activity is gone.
		if (timer != null)
			timer.cancel();
	}

	private OnClickListener myOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == MResource.getIdByName(
					getApplication(), "id", "endActivityButton0")) {

				if (getResources().getString(R.string.channelName).equals("mi")) {
					MiStatInterface.recordCountEvent("Button_Click",
							"endActivityButton0_重播");
				}
				// Cancelled before replaying, so the countdown cannot launch the next set after a
				// replay.
				if (getResources().getString(R.string.project).equals(
						"smartTv")
						&& !getResources().getString(R.string.channelName)
								.equals("class")
						&& timer != null)
					timer.cancel();
				// The "dm" channel replays before finishing this screen; every other channel
				// finishes first and then replays.
				if (getResources().getString(R.string.channelName).equals("dm")) {
					playerActivity.instance.playAgain();
					finish();
				} else {
					finish();
					playerActivity.instance.playAgain();
				}
			}

			if (v.getId() == MResource.getIdByName(
					getApplication(), "id", "endActivityButton1")) {

				if (getResources().getString(R.string.channelName).equals("mi")) {
					MiStatInterface.recordCountEvent("Button_Click",
							"endActivityButton1_返回主页");
				}
				if (getResources().getString(R.string.project).equals(
						"smartTv")
						&& !getResources().getString(R.string.channelName)
								.equals("class")
						&& timer != null)
					timer.cancel();

				// Closes both this screen and the player before deciding where to go.
				finish();
				if (playerActivity.instance != null) {
					playerActivity.instance.finish();
				}
				// For smartTv and cartoonTv the whole process is ended; other projects return to
				// starActivity.
				if (getResources().getString(R.string.project).equals("smartTv")
						|| getResources().getString(R.string.project).equals(
								"cartoonTv")) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else {
					Intent intent = new Intent(endActivity.this,
							starActivity.class);
					startActivity(intent);
				}
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and Back are consumed on key down, so they never reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Home and Back are consumed on release as well; the screen can only be left through the
		// buttons or the countdown.
		if (keyCode == KeyEvent.KEYCODE_HOME) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
		} else {
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}
}
