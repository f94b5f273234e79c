/*
 * Main menu shown after the logo: a full-screen layout with two looping frame animations, title
 * art, a play button and a channel badge, each sized as a fraction of the display. read() loads
 * the stored isPay flag before the layout is built. Clicking the play button opens playerActivity
 * when equipment is "other" or isPay is true, and otherwise opens PayActivity once, guarded by
 * PayActivity.pop. Releasing Back posts SHOW_EXIT to the handler, which opens exitActivity once,
 * guarded by exitActivity.pop.
 */
package com.zentalia.smartTV;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentalia.pay.PayActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yunos.paydemo.util.ExitApplication;

public class starActivity extends Activity {
	ImageButton playButton;
	public static starActivity instance = null;
	RelativeLayout layout;
	FrameLayout.LayoutParams layoutParams;
	ImageView dajiAnimation;
	ImageView sunAnimation;
	private AnimationDrawable sunDrawable,dajiDrawable;
	/**
	 * Static, so it is shared across instances; read() reloads it from preferences in every
	 * onCreate, and it defaults to false.
	 */
	public static boolean isPay=false;
	Context context;
	ImageView  channel;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Loaded before the click listener can run, so the first click already sees the stored
		// payment state.
		read();
		instance = this;
		// 获取桌面LayoutInflater
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = (RelativeLayout) inflater.inflate(
				MResource.getIdByName(getApplication(), "layout", "star"), null);
		setContentView(layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		layout.setLayoutParams(layoutParams);
		playButton = (ImageButton) layout.findViewById(MResource.getIdByName(
				getApplication(), "id", "playButton"));
		playButton.setOnClickListener(myOnClickListener);
		playButton.setFocusable(true);
		playButton.requestFocus();
		playButton.setFocusableInTouchMode(true);
		sunAnimation = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "sun"));
		// The background must be an AnimationDrawable or this cast throws; setOneShot(false) makes
		// it loop.
		sunDrawable = (AnimationDrawable) sunAnimation.getBackground();
		sunDrawable.setOneShot(false);
		sunDrawable.start();
		dajiAnimation = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "daji"));
		dajiDrawable = (AnimationDrawable) dajiAnimation.getBackground();
		dajiDrawable.setOneShot(false);
		dajiDrawable.start();
		RelativeLayout.LayoutParams daji = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Sizes scale a 1024x576 reference and margins are percentages of the screen. For example,
		// dajiWidth 200 on a 1920-pixel screen gives 1920*200/1024 = 375, and dajiMarginsX 10
		// gives 192. The multiplication comes first, so truncation happens only once.
		daji.width = dm.widthPixels*getInt("dajiWidth")/1024;
		daji.height = dm.heightPixels*getInt("dajiHeight")/576;
		daji.setMargins(dm.widthPixels*getInt("dajiMarginsX")/100,dm.heightPixels*getInt("dajiMarginsY")/100, 0, 0);
		dajiAnimation.setLayoutParams(daji);
		RelativeLayout.LayoutParams sun = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sun.width = dm.widthPixels*getInt("sunWidth")/1024;
		sun.height = dm.heightPixels*getInt("sunHeight")/576;
		sun.setMargins(dm.widthPixels*getInt("sunMarginsX")/100,dm.heightPixels*getInt("sunMarginsY")/100, 0, 0);

		sunAnimation.setLayoutParams(sun);
		RelativeLayout.LayoutParams fonts = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Fixed 1343x437 art on a 1920x1080 reference, centred on 40% of width and 30% of height.
		// On a full-HD screen the left margin is 768-671 = 97 and the top margin is 324-218 = 106.
		fonts.width = dm.widthPixels * 1343 / 1920;
		fonts.height = dm.heightPixels * 437 / 1080;
		fonts.setMargins(
				(int) (dm.widthPixels * 0.4 - fonts.width / 2),
				(int) (dm.heightPixels * 0.3 - fonts.height / 2),
				0, 0);
		findViewById(MResource.getIdByName(getApplication(),"id","starfonts")).setLayoutParams(fonts);
		RelativeLayout.LayoutParams play = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		play.width = dm.widthPixels*getInt("playWidth")/1024;
		play.height = dm.heightPixels*getInt("playHeight")/576;
		// Centred horizontally, with its centre at 70% of the screen height.
		play.setMargins(
				(int) (dm.widthPixels * 0.5 - play.width / 2),
				(int) (dm.heightPixels * 0.7 - play.height / 2),
				0, 0);
		layout.findViewById(MResource.getIdByName(getApplication(), "id", "playButton")).setLayoutParams(play);
		channel=(ImageView)layout.findViewById(MResource.getIdByName(getApplication(), "id", "mi"));
		 RelativeLayout.LayoutParams mi = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.WRAP_CONTENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
		 // Integer division happens before the 0.7 scale; at 1920x1080 this gives 450*0.7 = 315 by
		 // 195*0.7 = 136.
		 mi.width = (int)(dm.widthPixels * 450 / 1920*0.7);
		 mi.height = (int)(dm.heightPixels * 195 / 1080*0.7);
		 mi.setMargins(10,10, 0, 0);
		 channel.setLayoutParams(mi);
		// The badge is shown only for channel "mi".
		if(!getResources().getString(R.string.channelName).equals("mi"))
			channel.setVisibility(View.GONE);

		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(getResources().getString(R.string.channelName).equals("mi")){
        	MiStatInterface.recordPageEnd();
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(getResources().getString(R.string.channelName).equals("mi")){
        	MiStatInterface.recordPageStart(this, "starActivity_主界面");
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			// Acts only when the focused view is the play button.
			if (getCurrentFocus().getId() == MResource.getIdByName(
					getApplication(), "id", "playButton")) {
				// Equipment "other" skips the payment check entirely.
				if(getResources().getString(R.string.equipment).equals("other")){
					intent = new Intent(starActivity.this, playerActivity.class);
					startActivity(intent);
					if(getResources().getString(R.string.channelName).equals("mi")){
						MiStatInterface.recordCountEvent("Button_Click", "playButton_播放动画");
					}

				}else if(isPay){
					intent = new Intent(starActivity.this, playerActivity.class);
					startActivity(intent);
					if(getResources().getString(R.string.channelName).equals("mi")){
						MiStatInterface.recordCountEvent("Button_Click", "playButton_播放动画");
					}
				}else{
					// The pop flag keeps repeated clicks from stacking more PayActivity screens.
					if(!PayActivity.pop){
						PayActivity.pop=true;
						intent=new Intent(starActivity.this,PayActivity.class);
						startActivity(intent);
					}
					
				}
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_BACK:

			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back acts only on key up, because onKeyDown already swallows the down event; the exit
		// screen is opened through the handler.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_BACK:
			handler.sendEmptyMessage(SHOW_EXIT);
			return true;

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Message code the handler recognises for the exit screen.
	 */
	private final int SHOW_EXIT = 9;
	protected Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_EXIT:
				showExitDialog();
				break;
			}
		};
	};

	private void showExitDialog() {
		// exitActivity.pop keeps repeated Back presses from opening several exit screens.
		if(!exitActivity.pop){
			exitActivity.pop=true;
			Intent intent;
			intent = new Intent(starActivity.this,
					exitActivity.class);
			startActivity(intent);
		}
		
	}

	/**
	 * Looks up a string resource by name through MResource and parses it; a value that is not an
	 * integer throws NumberFormatException.
	 */
	public int getInt(String s)
	{
		return Integer.parseInt(getResources().getString(
				MResource.getIdByName(getApplication(), "string", s)));
	}
	public void read()
	{
		// Reads the "SmartTV" preferences in mode 0, which is MODE_PRIVATE.
		SharedPreferences mysp=this.getSharedPreferences("SmartTV", 0);
		isPay=mysp.getBoolean("isPay", false);
	}
}
