/*
 * Full-screen exit dialog over playback, worked with remote keys. Focus starts on button0, which
 * closes the dialog. button1 hands this activity to ExitApplication.exit. The activity registers
 * itself with ExitApplication on create. BACK is swallowed on key-down and closes the dialog on
 * key-up, and the static pop flag is reset when the dialog is destroyed.
 */
package com.zentalia.smartTV;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.yunos.paydemo.util.ExitApplication;

/**
 * 播放界面的退出对话框：button0 继续播放，button1 退出应用
 */
public class dialogActivity extends Activity {

	/**
	 * Set back to false in onDestroy, so it reads false once this dialog is gone.
	 */
	public static boolean pop = false;
	ImageButton button0;
	ImageButton button1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(MResource.getIdByName(getApplication(), "layout", "dialogactivity"));

		button0 = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "dialogActivityButton0"));
		button0.setOnClickListener(myOnClickListener);
		// Focus starts on button0, so pressing the remote's OK key at once continues playback
		// rather than exiting.
		button0.setFocusable(true);
		button0.requestFocus();
		button0.setFocusableInTouchMode(true);

		button1 = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "dialogActivityButton1"));
		button1.setOnClickListener(myOnClickListener);

		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pop = false;
	}

	private OnClickListener myOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// The ids are looked up by name again on each click, with the same lookup onCreate
			// used.
			if (v.getId() == MResource.getIdByName(
					getApplication(), "id", "dialogActivityButton0")) {
				finish();
			} else if (v.getId() == MResource.getIdByName(
					getApplication(), "id", "dialogActivityButton1")) {
				ExitApplication.getInstance().exit(dialogActivity.this);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the key-down stops the default BACK handling; the dialog is closed on key-up
		// in onKeyUp instead.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
