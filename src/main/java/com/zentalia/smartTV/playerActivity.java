/*
 * Plays a branching sequence of clips listed in the raw "videos" JSON, swapping the activity's
 * content between playerLayout and chooseLayout after each clip. onCreate must run readConfigData
 * and read before building the layouts, because initPlayer and initChooseLayout index m_model and
 * test the ConstData flags. Two timers post ticks to tickHandler on the main thread. The
 * one-second tick drives the rl hide countdown, the end-of-sequence check and automatic answering;
 * the 200 ms tick moves seekbar. Clip completion, answer clicks and key events go through handler
 * messages that switch screens, change playerNum and restart vv, while save and read persist the
 * ConstData flags.
 */
package com.zentalia.smartTV;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zentalia.models.JSONHelper;
import com.zentalia.models.VideoModel;
import com.zentalia.models.VideoSelectModel;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yunos.paydemo.util.ExitApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class playerActivity extends Activity {
	/**
	 * Set to the newest player in onCreate and not cleared anywhere in this class.
	 */
	public static playerActivity instance = null;
	MediaPlayer mediaPlayer;
	RelativeLayout playerLayout, viewpager;
	ImageButton pauseButton, playerButton, rewindbutton, forwardButton,
			watchButton, interactButton, againButton;
	MyVideoView vv;
	mSeekBar seekbar;

	RelativeLayout rl;
	/**
	 * Holds a position in ms for the "dm" channel only: onPause records it, onResume reloads the
	 * clip through initPlayer and seeks back to it, and playAgain resets it to 0.
	 */
	int pauseNum = 0;
	boolean isSeek = false;
	String playerStr;

	// =====================================================
	RelativeLayout chooseLayout;
	ImageButton choose1, choose2, choose3;

	/**
	 * isChange is set whenever a new clip starts and cleared by tickHandler once that clip passes
	 * 5%, when changeChooseButton loads the images for the new playerNum; isChoose is true exactly
	 * while handler has chooseLayout as the content view.
	 */
	boolean isChange, // 是否将主题更换为下一关
			isChoose; // 是否正在播放选择题

	// =====================================================

	int playerNum; // 当前播放次序
	/**
	 * These codes share one switch in handler, so each must stay distinct; codes 1 and 2 go to
	 * tickHandler, a separate Handler, so they cannot clash with these.
	 */
	private final int setContentViewPlayerLayout = 0; // 播放动画
	private final int setContentViewChooseLayout = 1; // 显示选择题
	private final int removeViewpager = 2; // 移除教学页
	private final int SHOW_EXIT = 9; // 退出播放
	private final int forward = 10; // 快进
	private final int rewind = 11; // 快退
	private final int shortForward = 12; // 短快进
	private final int shortRewind = 13; // 短快退
	private SoundPool sp; // 音效是使用『SoundPool』播放
	private int music; // 赋值音效的 ID
	/**
	 * mPager and listViews are built only when ConstData.isJiaoXue is true at start; they are not
	 * rebuilt after the pager is removed.
	 */
	private ViewPager mPager; // 页卡内容
	private List<View> listViews; // Tab 页面列表

	// =====================================================

	RelativeLayout.LayoutParams videoParams;
	/**
	 * Counted down once per second by tickHandler while playing. The value 4 means the control bar
	 * hides about 4 seconds after the last interaction.
	 */
	int showTime; // 控制区剩余显示时间
	/**
	 * Mirrors whether rl is visible; each place that shows or hides rl updates it, and click and
	 * key handling branch on this flag rather than on rl's visibility.
	 */
	boolean showRL;
	/**
	 * Index of the shown mPager page, kept within 0..2 by the DPAD handlers in onKeyDown.
	 */
	int pNum;

	/**
	 * Read only by the "hw" channel, which loads clips from external storage by playerNum; a
	 * playerNum above 4 would throw ArrayIndexOutOfBoundsException here.
	 */
	String[] videoFiles = { "tr00.mp4", "tr11.mp4", "tr12.mp4", "tr21.mp4",
			"tr22.mp4", };

	/**
	 * True only while the user drags seekbar, so onProgressChanged seeks only during a drag.
	 */
	boolean isTracking = false;
	int seekTime = 0;

	/**
	 * Focusing a transport button restarts the 4-tick countdown and shows rl, so moving focus with
	 * the DPAD keeps rl up. The "cartoon" layout has no watch or interact buttons, so only the
	 * four shared ids are checked there.
	 */
	public View.OnFocusChangeListener controlFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (getResources().getString(R.string.channelName).equals("cartoon")) {
				if (v.getId() == R.id.pauseButton || v.getId() == R.id.playerButton
						|| v.getId() == R.id.rewindbutton || v.getId() == R.id.forwardButton) {

					if (hasFocus) {

						showTime = 4;
						rl.setVisibility(View.VISIBLE);
						showRL = true;

					}
				}
			} else {
				if (v.getId() == R.id.pauseButton || v.getId() == R.id.playerButton
						|| v.getId() == R.id.watchButton || v.getId() == R.id.interactButton
						|| v.getId() == R.id.rewindbutton || v.getId() == R.id.forwardButton) {

					if (hasFocus) {

						showTime = 4;
						rl.setVisibility(View.VISIBLE);
						showRL = true;

					}
				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Clearing this flag keeps it from overriding the fullscreen flag set just above.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		instance = this;

		isChoose = false;

		// readConfigData fills m_model and read loads the saved flags; both must come before the
		// layout code below, which indexes m_model and tests ConstData.isGuan and
		// ConstData.isJiaoXue.
		readConfigData();

		read();

		initPlayerLayout();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// vv is sized to the full display in pixels, for example 1920 by 1080 on a 1920x1080
		// screen.
		videoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		videoParams.width = dm.widthPixels;
		videoParams.height = dm.heightPixels;
		vv.setLayoutParams(videoParams);

		// chooseLayout is built here with entry 0's images; it is set as the content view and then
		// replaced by playerLayout a few lines later.
		initChooseLayout();
		setContentView(chooseLayout);

		// initPlayer builds the clip path from playerNum, so it must be 0 before that call;
		// initPlayer does not start playback, hence vv.start below.
		playerNum = 0;
		initPlayer();
		setContentView(playerLayout);
		if (getResources().getString(R.string.channelName).equals("tfgd")) {
			vv.changeVideoSize(1282, 750);
		}
		vv.start();

		/**
		 *  是否为触摸屏
		 */
		if (getResources().getString(R.string.isTouch).equals("true")) {
			// When isTouch is "true", ConstData.isJiaoXue is forced off even if read loaded true,
			// so the pager is skipped.
			ConstData.isJiaoXue = false;
		}

		// With the pager shown, vv is paused and rl hidden until one of the dismiss paths runs:
		// DPAD RIGHT past page 1, ENTER, BACK, a click, or selecting page 2 in
		// MyOnPageChangeListener.
		if (ConstData.isJiaoXue) {

			pNum = 0;

			InitViewPagerLayout();

			InitViewPager();

			vv.pause();
			rl.setVisibility(View.INVISIBLE);// 隐藏rl
			showRL = false;

		}

		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Finishes starActivity's live instance, if any, once this activity becomes visible.
		if (starActivity.instance != null) {
			starActivity.instance.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (getResources().getString(R.string.channelName).equals("mi")) {
			MiStatInterface.recordPageEnd();
		}

		// The pause-and-dialog path runs only outside the pager, when the auto-answer choice
		// screen is not up, when the last clip has not hit its forward stop, and when endActivity
		// is not showing; the BACK branch of onKeyUp applies the same four tests.
		if (!ConstData.isJiaoXue) {

			if (!(isChoose && ConstData.isGuan)) {

				if (!(playerNum >= m_model.getLength() - 1 && isStopForward)) {

					if (!endActivity.pop) {

						if (getResources().getString(R.string.channelName).equals("dm")) {
							// Only "dm" records the position, because onResume for "dm" reloads
							// the clip with initPlayer and needs it to seek back.
							pauseNum = vv.getCurrentPosition();
						}
						playerButton.setVisibility(View.VISIBLE);
						pauseButton.setVisibility(View.INVISIBLE);
						vv.pause();
						playerButton.setFocusable(true);
						playerButton.requestFocus();
						playerButton.setFocusableInTouchMode(true);
						// Posted rather than called, so showExitDialog runs after onPause returns;
						// dialogActivity.pop then stops a second dialog from opening.
						handler.sendEmptyMessage(SHOW_EXIT);
					}
				}
			}
		}

		// mediaPlayer holds the question sound only while the choice screen is up; it is null
		// otherwise, hence the check.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getResources().getString(R.string.channelName).equals("mi")) {
			MiStatInterface.recordPageStart(this, "playerActivity_播放界面");
		}

		// Outside the pager every resume restarts vv and shows pauseButton, whatever state onPause
		// left; rl reappears with a fresh 4-tick countdown.
		if (!ConstData.isJiaoXue) {
			isTracking = false;

			if (getResources().getString(R.string.channelName).equals("dm")) {
				initPlayer();
				vv.seekTo(pauseNum);

			}
			vv.start();
			rl.setVisibility(View.VISIBLE);
			showRL = true;
			showTime = 4;

			pauseButton.setVisibility(View.VISIBLE);
			playerButton.setVisibility(View.INVISIBLE);

			if (pauseButton.getVisibility() == View.VISIBLE) {
				pauseButton.setFocusable(true);
				pauseButton.requestFocus();
				pauseButton.setFocusableInTouchMode(true);
			} else {
				playerButton.setFocusable(true);
				playerButton.requestFocus();
				playerButton.setFocusableInTouchMode(true);
			}
		}

		if (mediaPlayer != null) {
			mediaPlayer.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both timers are created in initPlayerLayout; cancelling them stops their threads so no
		// further ticks reach tickHandler after destruction.
		timer.cancel();
		timerSeekbar.cancel();
	}

	/**
	 * Points vv at clip playerNum and refreshes rl's countdown without starting playback, so each
	 * caller follows with vv.start; clearing isStopForward re-enables forward seeking in the new
	 * clip.
	 */
	public void initPlayer() {
		isStopForward = false;
		// "hw" reads external storage under /daji/, then the "set" string, then
		// videoFiles[playerNum]; every other channel builds an android.resource URI from the raw
		// id named by entry playerNum's getPlayerName.
		if (getResources().getString(R.string.channelName).equals("hw")) {

			playerStr = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/daji/"
					+ getResources()
							.getString(
									MResource.getIdByName(getApplication(), "string",
											"set")) + "/" + videoFiles[playerNum];

		} else {

			playerStr = "android.resource://" + getPackageName()
					+ "/"
					+ MResource.getIdByName(getApplication(), "raw", m_model
							.modelWithIndex(playerNum).getPlayerName());
		}

		vv.setVideoPath(playerStr);
		showRL = true;
		showTime = 4;
		rl.setVisibility(View.VISIBLE);
		vv.requestFocus();

		pauseButton.setFocusable(true);
		pauseButton.requestFocus();
		pauseButton.setFocusableInTouchMode(true);
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isTracking = false;
			showTime = 4;
			vv.start();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A drag pauses vv and the release restarts it, even if vv was paused before the drag
			// began.
			isTracking = true;
			showTime = 4;
			vv.pause();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Seeks only while the user drags. Progress from setProgress in tickHandler also fires
			// this, and it must not seek. Example: 25 on a 120000 ms clip seeks to 30000 ms.
			if (isTracking) {
				vv.seekTo(vv.getDuration() * progress / 100);
				showTime = 4;
			}
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	/**
	 * Created in initPlayerLayout and cancelled in onDestroy, which relies on initPlayerLayout
	 * having run.
	 */
	Timer timer = null;
	Timer timerSeekbar = null;

	/**
	 * Timer threads cannot touch views, so both tasks only post a message to tickHandler, which runs
	 * on the main thread.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			tickHandler.sendMessage(message);
		}
	};

	/**
	 * Posts code 2 every 200 ms so tickHandler can move seekbar to the play position.
	 */
	TimerTask taskSeekbar = new TimerTask() {

		public void run() {
			Message message = new Message();
			message.what = 2;
			tickHandler.sendMessage(message);
		}
	};

	/**
	 * Used only on the choice screen while ConstData.isGuan holds: 0 is idle, a positive value
	 * counts down one per tick, and -1 marks that the advance already happened so later ticks skip
	 * it.
	 */
	int guankanTime = 0;

	final Handler tickHandler = new Handler() {
		public void handleMessage(Message msg) {
			int percent = 0;
			switch (msg.what) {
			case 1:
				// On the choice screen only the auto-answer countdown runs. Example: guankanTime 2
				// becomes 1 on the next tick and 0 on the one after, which advances playerNum by
				// one. For odd playerNum, say 3, choose2's formula (3/2)*2+2 also gives 4, so the
				// increment lands on the clip the focused answer would pick.
				if (isChoose) {
					if (ConstData.isGuan) {
						if (guankanTime > 0) {
							guankanTime--;
							if (guankanTime <= 0) {
								// The layout switch is only posted, so it runs after initPlayer
								// and vv.start below; its seekTo(0) then applies to the new clip.
								handler.sendEmptyMessage(setContentViewPlayerLayout);
								playerNum++;

								initPlayer();
								vv.start();
								isChange = true;
								sp.play(music, 1, 1, 0, 0, 1);
								guankanTime = -1;
							}
						}
					}
				} else {
					// Example: 54000 ms into a 60000 ms clip gives 90. A duration of 0 makes the
					// double division yield NaN or Infinity, which the int cast turns into 0 or
					// Integer.MAX_VALUE.
					int position = vv.getCurrentPosition();
					percent = (int) (position * 100.0 / vv.getDuration());

					// The swap waits until the new clip is past 5%; in auto-answer mode it first
					// clears any animation on choose1 for even playerNum or choose2 for odd.
					if (isChange && percent > 5) {
						if (ConstData.isGuan) {
							if (playerNum % 2 == 0) {
								choose1.clearAnimation();
							} else {
								choose2.clearAnimation();
							}
						}
						changeChooseButton();
						isChange = false;
					}
					// On the last entry this check fires on every tick at 97% or more;
					// endActivity.pop keeps endActivity from starting twice, while rl is hidden
					// and vv paused each time.
					if (playerNum >= m_model.getLength() - 1 && percent >= 97) {
						rl.setVisibility(View.INVISIBLE);
						if (!endActivity.pop) {
							endActivity.pop = true;
							Intent intent = new Intent(playerActivity.this,
									endActivity.class);
							startActivity(intent);
						}
						vv.pause();
					}
					// The countdown only runs while vv plays, so a paused video keeps rl on
					// screen; showTime is floored at 0 once rl hides.
					if ((vv.isPlaying()) && showRL) {
						showTime--;
						if (showTime <= 0) {
							showTime = 0;
							rl.setVisibility(View.INVISIBLE);
							showRL = false;
						}
					}
				}
				break;
			case 2:
				// Same percentage formula as case 1, giving seekbar a 0..100 progress value.
				int position = vv.getCurrentPosition();
				percent = (int) (position * 100.0 / vv.getDuration());
				seekbar.setProgress(percent);

				break;
			}

			super.handleMessage(msg);
		}
	};

	public void initPlayerLayout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// "cartoon" uses the playercatoon layout; other channels use player when isTouch is
		// "false" and player_touch otherwise.
		if (!getResources().getString(R.string.channelName).equals("cartoon")) {
			if (getResources().getString(R.string.isTouch).equals("false")) {
				playerLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(
						getApplication(), "layout", "player"), null);
			} else {
				playerLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(
						getApplication(), "layout", "player_touch"), null);
			}

		} else {
			playerLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(
					getApplication(), "layout", "playercatoon"), null);
		}

		vv = (MyVideoView) playerLayout.findViewById(MResource.getIdByName(
				getApplication(), "id", "mvv"));

		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				// After every clip but the last, the clip's question sound is prepared and the
				// choice screen is shown. The last clip is handled by the 97% check in tickHandler
				// instead.
				if (playerNum < m_model.getLength() - 1) {
					// The question sound for the finished entry is created before the message is
					// posted, because the setContentViewChooseLayout case calls start on it; that
					// case for setContentViewPlayerLayout releases it.
					mediaPlayer = MediaPlayer.create(playerActivity.this,
							MResource.getIdByName(
									getApplication(),
									"raw",
									m_model.modelWithIndex(playerNum)
											.getSound()));

					handler.sendEmptyMessage(setContentViewChooseLayout);
				}
			}
		});

		rl = (RelativeLayout) playerLayout.findViewById(R.id.rl);// 控制区

		rl.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable",
				"imgbg"));

		rl.setVisibility(View.VISIBLE);

		pauseButton = (ImageButton) playerLayout.findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(myOnClickListener);
		pauseButton.setOnFocusChangeListener(controlFocusListener);

		playerButton = (ImageButton) playerLayout.findViewById(R.id.playerButton);
		playerButton.setOnClickListener(myOnClickListener);
		playerButton.setOnFocusChangeListener(controlFocusListener);

		// Playback starts running, so only pauseButton shows at first; the two buttons swap
		// visibility on each play or pause.
		playerButton.setVisibility(View.INVISIBLE);
		// Non-cartoon layouts add watch, interact and again buttons, and these fields stay null
		// for "cartoon". Only one of watch and interact is visible at a time, chosen by
		// ConstData.isGuan and flipped by their clicks.
		if (!getResources().getString(R.string.channelName).equals("cartoon")) {

			watchButton = (ImageButton) playerLayout.findViewById(R.id.watchButton);
			watchButton.setOnClickListener(myOnClickListener);
			watchButton.setOnFocusChangeListener(controlFocusListener);

			interactButton = (ImageButton) playerLayout
					.findViewById(R.id.interactButton);
			interactButton.setOnClickListener(myOnClickListener);
			interactButton.setOnFocusChangeListener(controlFocusListener);

			if (ConstData.isGuan) {
				interactButton.setVisibility(View.INVISIBLE);
			} else {
				watchButton.setVisibility(View.INVISIBLE);
			}

			againButton = (ImageButton) playerLayout.findViewById(R.id.againButton);
			againButton.setOnClickListener(myOnClickListener);
			againButton.setOnFocusChangeListener(controlFocusListener);

		}

		rewindbutton = (ImageButton) playerLayout.findViewById(R.id.rewindbutton);
		rewindbutton.setOnClickListener(myOnClickListener);
		rewindbutton.setOnFocusChangeListener(controlFocusListener);
		// A long press starts handler's repeating small seek, while a plain click does one large
		// jump through shortRewind or shortForward.
		rewindbutton.setOnLongClickListener(seekLongClickListener);

		forwardButton = (ImageButton) playerLayout.findViewById(R.id.forwardButton);
		forwardButton.setOnClickListener(myOnClickListener);
		forwardButton.setOnFocusChangeListener(controlFocusListener);
		forwardButton.setOnLongClickListener(seekLongClickListener);

		seekbar = (mSeekBar) playerLayout.findViewById(R.id.seekbar); // 進度條

		// Rebuilds seekbar's layered drawable with each layer in its slot: background and
		// secondary progress get img_process_bar2, and progress gets a new left-anchored
		// horizontal ClipDrawable around pocess2 with the old layer's level, so the current fill
		// width carries over.
		LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
		Drawable[] drs = new Drawable[layerDrawable.getNumberOfLayers()];

		for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
			switch (layerDrawable.getId(i)) {
			case android.R.id.background:
				drs[i] = this.getResources().getDrawable(
						MResource.getIdByName(getApplication(), "drawable",
								"img_process_bar2"));
				break;

			case android.R.id.progress:
				ClipDrawable cd = (ClipDrawable) layerDrawable.getDrawable(i);

				Drawable pd = getResources()
						.getDrawable(MResource.getIdByName(getApplication(),
								"drawable", "pocess2"));
				ClipDrawable cd2 = new ClipDrawable(pd, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
				cd2.setLevel(cd.getLevel());
				drs[i] = cd2;
				break;

			case android.R.id.secondaryProgress:
				drs[i] = getResources().getDrawable(
						MResource.getIdByName(getApplication(), "drawable",
								"img_process_bar2"));
				break;
			}

		}

		LayerDrawable ld = new LayerDrawable(drs);
		seekbar.setProgressDrawable(ld);

		seekbar.setThumb(getResources().getDrawable(
				MResource.getIdByName(getApplication(), "drawable", "thumb")));
		seekbar.setOnSeekBarChangeListener(seekBarListener);

		timer = null;
		timer = new Timer();
		// Both timers start 200 ms after layout and run until the activity is destroyed.
		timer.schedule(task, 200, 1000); // 通知

		timerSeekbar = null;
		timerSeekbar = new Timer();
		// With a 200 ms period seekbar updates five times per second, while timer's 1000 ms period
		// drives the per-second checks in tickHandler.
		timerSeekbar.schedule(taskSeekbar, 200, 200);
	}

	/**
	 * choose1 starts with entry 0's wrong picture and choose2 with its right picture;
	 * changeChooseButton replaces them as clips change.
	 */
	public void initChooseLayout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		chooseLayout = (RelativeLayout) inflater.inflate(R.layout.choose, null);

		choose1 = (ImageButton) chooseLayout.findViewById(R.id.choose1);
		choose1.setOnClickListener(myOnClickListener);

		choose2 = (ImageButton) chooseLayout.findViewById(R.id.choose2);
		choose2.setOnClickListener(myOnClickListener);

		// choose3 has no click listener; in auto-answer mode handler gives it focus while the
		// question sound plays, so neither answer is focused until the sound ends.
		choose3 = (ImageButton) chooseLayout.findViewById(R.id.choose3);
		choose3.setFocusableInTouchMode(false);

		choose1.setImageResource(MResource.getIdByName(getApplication(), "drawable",
				m_model.modelWithIndex(0).getWrong_pic()));

		choose2.setImageResource(MResource.getIdByName(getApplication(), "drawable",
				m_model.modelWithIndex(0).getRight_pic()));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		RelativeLayout.LayoutParams cb1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Integer division runs before the 0.8 scale. Example on 1920x1080: width 1920*581/1280 =
		// 871, times 0.8 = 696; height 1080*607/800 = 819, times 0.8 = 655. choose1's left margin
		// 960-696 = 264 ends it at the centre line, choose2 starts at 960, and both tops sit at
		// 540-327 = 213, centring them vertically.
		cb1.width = (int) ((dm.widthPixels * 581 / 1280) * 0.80);
		cb1.height = (int) ((dm.heightPixels * 607 / 800) * 0.80);
		cb1.setMargins(
				(int) ((dm.widthPixels) * 0.5 - cb1.width),
				(int) (dm.heightPixels * 0.5 - (cb1.height / 2)), 0, 0);
		choose1.setLayoutParams(cb1);

		RelativeLayout.LayoutParams cb2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cb2.width = (int) ((dm.widthPixels * 581 / 1280) * 0.80);
		cb2.height = (int) ((dm.heightPixels * 607 / 800) * 0.80);
		cb2.setMargins((int) ((dm.widthPixels) * 0.5),
				(int) (dm.heightPixels * 0.5 - (cb2.height / 2)), 0, 0);
		choose2.setLayoutParams(cb2);

		// Up to 10 streams on the system stream; the one button sound loaded into music plays on
		// each answer.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.tr_button_voice, 1);

		isChoose = false;
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (!ConstData.isJiaoXue) {
				// Answer clicks count only on the choice screen in manual mode; in auto mode
				// choose1 and choose2 are made unclickable by handler.
				if (isChoose && !ConstData.isGuan) {

					if (v.getId() == R.id.choose1) {

						if (getResources().getString(R.string.channelName).equals("mi")) {
							MiStatInterface.recordCountEvent("Choose", "choose1");
						}

						handler.sendEmptyMessage(setContentViewPlayerLayout);
						// Example: playerNum 0 becomes 1, while playerNum 1 stays 1 and that clip
						// plays again from the start.
						if (playerNum % 2 == 0) {
							playerNum++;
						}

						initPlayer();
						vv.start();
						isChange = true;
						sp.play(music, 1, 1, 0, 0, 1);

					} else if (v.getId() == R.id.choose2) {

						if (getResources().getString(R.string.channelName).equals("mi")) {
							MiStatInterface.recordCountEvent("Choose", "choose2");
						}

						handler.sendEmptyMessage(setContentViewPlayerLayout);
						// Rounds down to even, then adds 2: 0 and 1 go to 2, 2 and 3 go to 4.
						playerNum = ((playerNum / 2) * 2) + 2;

						initPlayer();
						vv.start();
						isChange = true;
						sp.play(music, 1, 1, 0, 0, 1);
					}
					isChoose = false;
					showTime = 4;
				} else {
					// While rl is hidden a click only reveals it and focuses pauseButton; a
					// button's own action needs rl already up.
					if (showRL) {

						if (v.getId() == R.id.pauseButton) {

							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"pauseButton");
							}

							playerButton.setVisibility(View.VISIBLE);
							pauseButton.setVisibility(View.INVISIBLE);
							vv.pause();

							playerButton.setFocusable(true);
							playerButton.requestFocus();
							playerButton.setFocusableInTouchMode(true);

						} else if (v.getId() == R.id.playerButton) {
							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"playerButton");
							}
							pauseButton.setVisibility(View.VISIBLE);
							playerButton.setVisibility(View.INVISIBLE);
							vv.start();

							pauseButton.setFocusable(true);
							pauseButton.requestFocus();
							pauseButton.setFocusableInTouchMode(true);
						} else if (v.getId() == R.id.watchButton) {

							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"watchButton");
							}

							interactButton.setVisibility(View.VISIBLE);
							watchButton.setVisibility(View.INVISIBLE);
							ConstData.isGuan = false;

							interactButton.setFocusable(true);
							interactButton.requestFocus();
							interactButton.setFocusableInTouchMode(true);

							save();
						} else if (v.getId() == R.id.interactButton) {

							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"interactButton");
							}
							interactButton.setVisibility(View.INVISIBLE);
							watchButton.setVisibility(View.VISIBLE);
							ConstData.isGuan = true;

							watchButton.setFocusable(true);
							watchButton.requestFocus();
							watchButton.setFocusableInTouchMode(true);
							save();
						}

						else if (v.getId() == R.id.againButton) {
							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"againButton");
							}
							// With isTouch "false" playback restarts from entry 0 in place;
							// otherwise the process is killed and the VM exits.
							if (getResources().getString(R.string.isTouch).equals("false")) {
								playAgain();
							} else {
								android.os.Process.killProcess(android.os.Process
										.myPid());
								System.exit(0);
							}

						} else if (v.getId() == R.id.forwardButton) {

							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"forwardButton");
							}

							shortForward();
						} else if (v.getId() == R.id.rewindbutton) {
							if (getResources().getString(R.string.channelName)
									.equals("mi")) {
								MiStatInterface.recordCountEvent("Playing",
										"rewindbutton");
							}

							shortRewind();
						}
						// Any button action restarts the 4-tick countdown so rl stays up after
						// use.
						showTime = 4;

					} else {
						rl.setVisibility(View.VISIBLE);
						showRL = true;
						showTime = 4;

						pauseButton.setFocusable(true);
						pauseButton.requestFocus();
						pauseButton.setFocusableInTouchMode(true);
					}
				}
			} else {
				// Dismissing the pager saves ConstData.isJiaoXue as false, so read loads false on
				// later launches and the pager is skipped; the same steps appear in the key
				// handlers, onClick and onPageSelected.
				handler.sendEmptyMessage(removeViewpager);
				vv.start();
				ConstData.isJiaoXue = false;
				save();
				rl.setVisibility(View.VISIBLE);
				showRL = true;
				showTime = 4;

				pauseButton.setFocusable(true);
				pauseButton.requestFocus();
				pauseButton.setFocusableInTouchMode(true);
			}

		}
	};

	private View.OnLongClickListener seekLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so no click follows it when the button is
			// released.
			handler.sendEmptyMessage(v.getId() == R.id.forwardButton ? forward : rewind);
			return true;
		}
	};

	/**
	 * Set when forward seeking reaches the 90% cap; forward and shortForward do nothing while it
	 * holds, and rewinds and initPlayer clear it. On the last entry it also makes onPause and BACK
	 * skip the exit dialog.
	 */
	boolean isStopForward = false; // 接近結尾時停止快進
	boolean isSeekComplete = false;

	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Setting mediaPlayer to null after release matters, because onPause and onResume test
			// it before calling pause or start.
			case setContentViewPlayerLayout:
				isChoose = false;
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				setContentView(playerLayout);
				vv.seekTo(0);
				seekbar.setProgress(0);

				break;

			// Relies on the completion listener having created mediaPlayer; the question sound
			// starts as the choice screen appears.
			case setContentViewChooseLayout:
				isChoose = true;
				setContentView(chooseLayout);
				mediaPlayer.start();

				// In auto-answer mode, once the question sound ends, the answer matching
				// playerNum's parity gets focus and guankanTime starts the two-tick wait in
				// tickHandler.
				if (ConstData.isGuan) {

					/**
					 *  观看模式下自动选择
					 */
					choose3.setFocusable(true);
					choose3.requestFocus();
					choose3.setFocusableInTouchMode(true);
					choose1.setClickable(false);
					choose2.setClickable(false);
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (playerNum % 2 == 0) {
								choose1.setFocusable(true);
								choose1.requestFocus();
								choose1.setFocusableInTouchMode(true);
							} else {
								choose2.setFocusable(true);
								choose2.requestFocus();
								choose2.setFocusableInTouchMode(true);
							}

							// Gives the auto-focused answer 2 seconds on screen before tickHandler
							// moves on.
							guankanTime = 2;
						}
					});
				} else {

					/**
					 *  默认选择题获得焦点
					 */
					choose1.setFocusable(true);
					choose1.requestFocus();
					choose1.setFocusableInTouchMode(true);
					choose1.setClickable(true);
					choose2.setClickable(true);

				}

				break;

			case removeViewpager:
				playerLayout.removeView(viewpager);
				break;
			case SHOW_EXIT:
				showExitDialog();
				break;
			// Repeats every 200 ms while forwardButton stays pressed; after release the next
			// message finds isPressed false and the loop stops. Example: on a 60 s clip each step
			// is 600 ms, so video moves about 3 s per real second.
			case forward:
				if (forwardButton.isPressed()) {
					forward();
					sendEmptyMessageDelayed(forward, 200);
				}
				break;

			case rewind:
				if (rewindbutton.isPressed()) {
					rewind();
					sendEmptyMessageDelayed(rewind, 200);
				}
				break;

			case shortForward:
				shortForward();
				break;

			case shortRewind:
				shortRewind();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = true;

		// Only a key's first press counts; auto-repeats and HOME are consumed and do nothing.
		if (event.getRepeatCount() > 0 || keyCode == KeyEvent.KEYCODE_HOME) {
			// 忽略重复按键与 HOME 键
		} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
			if (getResources().getString(R.string.channelName).equals("mi")) {
				MiStatInterface.recordCountEvent("KeyEvent_DOWN",
						"KEYCODE_DPAD_LEFT");
			}
			if (!ConstData.isJiaoXue) {
				if (isChoose && !ConstData.isGuan) {

					// On the manual choice screen LEFT and RIGHT both just toggle focus between
					// the two answers.
					if (getCurrentFocus().getId() == R.id.choose1) {
						choose2.setFocusable(true);
						choose2.requestFocus();
						choose2.setFocusableInTouchMode(true);

					} else if (getCurrentFocus().getId() == R.id.choose2) {
						choose1.setFocusable(true);
						choose1.requestFocus();
						choose1.setFocusableInTouchMode(true);
					}
				} else {
					// Focus moves along a fixed row with no wraparound: rewind, again, play or
					// pause, watch or interact, forward for normal layouts, and rewind, play or
					// pause, forward for "cartoon". While rl is hidden the DPAD does nothing here.
					if (showRL) {
						if (getCurrentFocus().getId() == R.id.pauseButton
								|| getCurrentFocus().getId() == R.id.playerButton) {

							if (getResources().getString(R.string.channelName)
									.equals("cartoon")) {
								rewindbutton.setFocusable(true);
								rewindbutton.requestFocus();
								rewindbutton.setFocusableInTouchMode(true);

							} else {
								againButton.setFocusable(true);
								againButton.requestFocus();
								againButton.setFocusableInTouchMode(true);
							}

						} else if (getCurrentFocus().getId() == R.id.watchButton
								|| getCurrentFocus().getId() == R.id.interactButton) {

							if (pauseButton.getVisibility() == View.VISIBLE) {

								pauseButton.setFocusable(true);
								pauseButton.requestFocus();
								pauseButton.setFocusableInTouchMode(true);
							} else {
								playerButton.setFocusable(true);
								playerButton.requestFocus();
								playerButton.setFocusableInTouchMode(true);
							}

						} else if (getCurrentFocus().getId() == R.id.againButton) {
							rewindbutton.setFocusable(true);
							rewindbutton.requestFocus();
							rewindbutton.setFocusableInTouchMode(true);

						} else if (getCurrentFocus().getId() == R.id.forwardButton) {

							if (getResources().getString(R.string.channelName)
									.equals("cartoon")) {
								if (pauseButton.getVisibility() == View.VISIBLE) {
									pauseButton.setFocusable(true);
									pauseButton.requestFocus();
									pauseButton.setFocusableInTouchMode(true);

								} else {
									playerButton.setFocusable(true);
									playerButton.requestFocus();
									playerButton.setFocusableInTouchMode(true);
								}
							} else {
								if ((interactButton.getVisibility() == View.VISIBLE)) {

									interactButton.setFocusable(true);
									interactButton.requestFocus();
									interactButton.setFocusableInTouchMode(true);

								} else {

									watchButton.setFocusable(true);
									watchButton.requestFocus();
									watchButton.setFocusableInTouchMode(true);

								}
							}
						}
						showTime = 4;
					}

				}
			} else {
				// In the pager LEFT steps back a page, stopping at page 0.
				if (pNum > 0) {
					pNum--;
					mPager.setCurrentItem(pNum);
				}
			}
		} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {

			if (getResources().getString(R.string.channelName).equals("mi")) {
				MiStatInterface.recordCountEvent("KeyEvent_DOWN",
						"KEYCODE_DPAD_RIGHT");
			}
			if (!ConstData.isJiaoXue) {
				if (isChoose && !ConstData.isGuan) {

					if (getCurrentFocus().getId() == R.id.choose1) {
						choose2.setFocusable(true);
						choose2.requestFocus();
						choose2.setFocusableInTouchMode(true);

					} else if (getCurrentFocus().getId() == R.id.choose2) {
						choose1.setFocusable(true);
						choose1.requestFocus();
						choose1.setFocusableInTouchMode(true);
					}
				} else {
					if (showRL) {
						if (getCurrentFocus().getId() == R.id.pauseButton
								|| getCurrentFocus().getId() == R.id.playerButton) {

							if (getResources().getString(R.string.channelName)
									.equals("cartoon")) {
								forwardButton.setFocusable(true);
								forwardButton.requestFocus();
								forwardButton.setFocusableInTouchMode(true);

							} else {
								if ((interactButton.getVisibility() == View.VISIBLE)) {

									interactButton.setFocusable(true);
									interactButton.requestFocus();
									interactButton.setFocusableInTouchMode(true);

								} else {

									watchButton.setFocusable(true);
									watchButton.requestFocus();
									watchButton.setFocusableInTouchMode(true);

								}
							}

						} else if (getCurrentFocus().getId() == R.id.watchButton
								|| getCurrentFocus().getId() == R.id.interactButton) {

							forwardButton.setFocusable(true);
							forwardButton.requestFocus();
							forwardButton.setFocusableInTouchMode(true);

						} else if (getCurrentFocus().getId() == R.id.againButton) {

							if (pauseButton.getVisibility() == View.VISIBLE) {
								pauseButton.setFocusable(true);
								pauseButton.requestFocus();
								pauseButton.setFocusableInTouchMode(true);

							} else {
								playerButton.setFocusable(true);
								playerButton.requestFocus();
								playerButton.setFocusableInTouchMode(true);
							}

						} else if (getCurrentFocus().getId() == R.id.rewindbutton) {

							if (getResources().getString(R.string.channelName)
									.equals("cartoon")) {
								if (pauseButton.getVisibility() == View.VISIBLE) {
									pauseButton.setFocusable(true);
									pauseButton.requestFocus();
									pauseButton.setFocusableInTouchMode(true);

								} else {
									playerButton.setFocusable(true);
									playerButton.requestFocus();
									playerButton.setFocusableInTouchMode(true);
								}
							} else {
								againButton.setFocusable(true);
								againButton.requestFocus();
								againButton.setFocusableInTouchMode(true);
							}
						}
						showTime = 4;
					}
				}
			} else {
				// RIGHT from page 1 sets page 2, which triggers onPageSelected(2) and dismisses
				// the pager at once; the else branch covers pNum already at 2.
				if (pNum < 2) {
					pNum++;
					mPager.setCurrentItem(pNum);
				} else {
					handler.sendEmptyMessage(removeViewpager);
					vv.start();
					ConstData.isJiaoXue = false;
					save();
					rl.setVisibility(View.VISIBLE);
					showRL = true;
					showTime = 4;

					pauseButton.setFocusable(true);
					pauseButton.requestFocus();
					pauseButton.setFocusableInTouchMode(true);

				}
			}
		}

		else if (!(isChoose && KeyEvent.KEYCODE_DPAD_UP == keyCode)) {
			// 选择题时屏蔽上键，其余交给系统处理
			isConsume = super.onKeyDown(keyCode, event);
		}

		return isConsume;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isConsume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (getResources().getString(R.string.channelName).equals("mi")) {
				MiStatInterface.recordCountEvent("KeyEvent_UP", "KEYCODE_BACK");
			}
			if (!ConstData.isJiaoXue) {
				if (!(isChoose && ConstData.isGuan)) {

					if (!(playerNum >= m_model.getLength() - 1 && isStopForward)) {

						if (!endActivity.pop) {
							playerButton.setVisibility(View.VISIBLE);
							pauseButton.setVisibility(View.INVISIBLE);
							vv.pause();
							playerButton.setFocusable(true);
							playerButton.requestFocus();
							playerButton.setFocusableInTouchMode(true);

							handler.sendEmptyMessage(SHOW_EXIT);
						}
					}
				}
			} else {
				handler.sendEmptyMessage(removeViewpager);
				vv.start();
				ConstData.isJiaoXue = false;
				save();
				rl.setVisibility(View.VISIBLE);
				showRL = true;
				showTime = 4;

				pauseButton.setFocusable(true);
				pauseButton.requestFocus();
				pauseButton.setFocusableInTouchMode(true);
			}

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (getResources().getString(R.string.channelName).equals("mi")) {
				MiStatInterface.recordCountEvent("KeyEvent_UP", "KEYCODE_MENU");
			}
			// MENU toggles rl; hiding sets showTime to 0 and showing restarts it at 4.
			if (!showRL) {
				rl.setVisibility(View.VISIBLE);
				showRL = true;
				showTime = 4;
				if (pauseButton.getVisibility() == View.VISIBLE) {
					pauseButton.setFocusable(true);
					pauseButton.requestFocus();
					pauseButton.setFocusableInTouchMode(true);
				} else {
					playerButton.setFocusable(true);
					playerButton.requestFocus();
					playerButton.setFocusableInTouchMode(true);
				}
			} else {
				showTime = 0;
				rl.setVisibility(View.INVISIBLE);
				showRL = false;

			}
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				|| (keyCode == KeyEvent.KEYCODE_ENTER)) {

			if (getResources().getString(R.string.channelName).equals("mi")) {
				MiStatInterface.recordCountEvent("KeyEvent_UP", "KEYCODE_ENTER");
			}
			if (ConstData.isJiaoXue) {
				handler.sendEmptyMessage(removeViewpager);
				vv.start();
				ConstData.isJiaoXue = false;
				save();
				rl.setVisibility(View.VISIBLE);
				showRL = true;
				showTime = 4;

				pauseButton.setFocusable(true);
				pauseButton.requestFocus();
				pauseButton.setFocusableInTouchMode(true);
			} else {
				// With rl already up this branch does nothing.
				if (showRL) {
				} else {
					rl.setVisibility(View.VISIBLE);
					showRL = true;
					showTime = 4;

					pauseButton.setFocusable(true);
					pauseButton.requestFocus();
					pauseButton.setFocusableInTouchMode(true);
				}
			}
		} else if (keyCode != KeyEvent.KEYCODE_HOME) { // 拦截HOME按键

			isConsume = super.onKeyUp(keyCode, event);
		}

		return isConsume;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap that reaches the activity toggles rl; the hide path leaves showTime as it is, and
		// the show path resets it to 4.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (showRL) {

				rl.setVisibility(View.INVISIBLE);
				showRL = false;

			} else {

				rl.setVisibility(View.VISIBLE);
				showRL = true;
				showTime = 4;
				if (pauseButton.getVisibility() == View.VISIBLE) {
					pauseButton.setFocusable(true);
					pauseButton.requestFocus();
					pauseButton.setFocusableInTouchMode(true);
				} else {
					playerButton.setFocusable(true);
					playerButton.requestFocus();
					playerButton.setFocusableInTouchMode(true);
				}

			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Step is 1% of the duration, or 3% when 1% is under 300 ms, that is for clips under 30 s.
	 * Example: a 20 s clip gives 200 ms at 1%, so the step becomes 600 ms. The target is clamped
	 * at 0.
	 */
	public void rewind() {
		isStopForward = false;

		int step = (int) (vv.getDuration() * 0.01);
		if (step < 300) {
			step = (int) (vv.getDuration() * 0.03);
		}
		int position = vv.getCurrentPosition()
				- step;

		if (position < 0) {
			position = 0;
		}

		// For "dm" the clip is reloaded before the seek and then started, so a "dm" rewind always
		// resumes playback.
		if (getResources().getString(R.string.channelName).equals("dm")) {

			playerStr = "android.resource://" + getPackageName()
					+ "/"
					+ MResource.getIdByName(getApplication(), "raw", m_model
							.modelWithIndex(playerNum).getPlayerName());
			vv.setVideoPath(playerStr);

			vv.seekTo(position);
			vv.start();
		} else {
			vv.seekTo(position);
		}
	}

	/**
	 * Seeks only while the target stays under 90% of the duration. Example: on a 60 s clip at 53.5
	 * s, 53.5 s + 600 ms = 54.1 s is past 54 s, so other channels park at 53999 ms and set
	 * isStopForward, while "dm" does nothing.
	 */
	public void forward() {
		if (!isStopForward) {
			int step = (int) (vv.getDuration() * 0.01);
			if (step < 300) {
				step = (int) (vv.getDuration() * 0.03);
			}
			int position = vv.getCurrentPosition()
					+ step;

			if ((position) < ((vv.getDuration() * 0.9))) {
				if (getResources().getString(R.string.channelName).equals("dm")) {

					playerStr = "android.resource://" + getPackageName()
							+ "/"
							+ MResource.getIdByName(getApplication(), "raw",
									m_model.modelWithIndex(playerNum)
											.getPlayerName());
					vv.setVideoPath(playerStr);

					vv.seekTo(position);
					vv.start();

				} else {
					vv.seekTo(position);
				}

			} else if (!getResources().getString(R.string.channelName).equals("dm")) {

				isStopForward = true;
				vv.seekTo((int) ((vv.getDuration() * 0.9) - 1));
			}
		}
	}

	/**
	 * Step is 10% of the duration, or 30% when 10% is under 3000 ms. Example: a 120 s clip steps
	 * 12000 ms; a 20 s clip gives 2000 ms at 10%, so it steps 6000 ms. The target is clamped at 0.
	 */
	public void shortRewind() {
		isStopForward = false;

		int step = (int) (vv.getDuration() * 0.1);
		if (step < 3000) {
			step = (int) (vv.getDuration() * 0.3);
		}
		int position = vv.getCurrentPosition()
				- step;

		if (position < 0) {
			position = 0;
		}

		if (getResources().getString(R.string.channelName).equals("dm")) {

			playerStr = "android.resource://" + getPackageName()
					+ "/"
					+ MResource.getIdByName(getApplication(), "raw", m_model
							.modelWithIndex(playerNum).getPlayerName());
			vv.setVideoPath(playerStr);

			vv.seekTo(position);
			vv.start();
		} else {
			vv.seekTo(position);
		}
	}

	/**
	 * Same 90% cap as forward with the larger step. Example: a 120 s clip at 100 s targets 112 s,
	 * past 108 s, so it parks at 107999 ms and sets isStopForward.
	 */
	public void shortForward() {
		if (!isStopForward) {
			int step = (int) (vv.getDuration() * 0.1);
			if (step < 3000) {
				step = (int) (vv.getDuration() * 0.3);
			}
			int position = vv.getCurrentPosition()
					+ step;

			if ((position) < ((vv.getDuration() * 0.9))) {
				if (getResources().getString(R.string.channelName).equals("dm")) {

					playerStr = "android.resource://" + getPackageName()
							+ "/"
							+ MResource.getIdByName(getApplication(), "raw",
									m_model.modelWithIndex(playerNum)
											.getPlayerName());
					vv.setVideoPath(playerStr);

					vv.seekTo(position);
					vv.start();
				} else {
					vv.seekTo(position);
				}

			} else if (!getResources().getString(R.string.channelName).equals("dm")) {

				isStopForward = true;
				vv.seekTo((int) ((vv.getDuration() * 0.9) - 1));
			}
		}
	}

	public void changeChooseButton() {
		// Entries whose right picture is the literal string "null" keep the previously shown
		// images.
		if (!m_model.modelWithIndex(playerNum).getRight_pic().equals("null")) {
			choose1.setImageResource(MResource.getIdByName(getApplication(),
					"drawable",
					m_model.modelWithIndex(playerNum).getWrong_pic()));
			choose2.setImageResource(MResource.getIdByName(getApplication(),
					"drawable", m_model.modelWithIndex(playerNum)
							.getRight_pic()));

		}
	}

	private void showExitDialog() {
		// dialogActivity opens only while its static pop flag is false; the flag is set here
		// before the start.
		if (!dialogActivity.pop) {
			dialogActivity.pop = true;
			Intent intent = new Intent(this, dialogActivity.class);
			startActivity(intent);
		}
	}

	public void exit() {

		android.os.Process.killProcess(android.os.Process.myPid());

		finish();
	}

	public void save() {
		// Writes both ConstData flags to the private "ThunderAndRain" preferences; commit writes
		// them synchronously.
		SharedPreferences preferences = getSharedPreferences(
				"ThunderAndRain", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isGuan", ConstData.isGuan);
		editor.putBoolean("isJiaoXue", ConstData.isJiaoXue);

		editor.commit();
	}

	public void read() {
		SharedPreferences preferences = getSharedPreferences(
				"ThunderAndRain", Activity.MODE_PRIVATE);
		// isGuan defaults to false and isJiaoXue to true, so a first launch shows the pager unless
		// the channel is "cartoon" or onCreate finds isTouch "true".
		ConstData.isGuan = preferences.getBoolean("isGuan", false);

		if (getResources().getString(R.string.channelName).equals("cartoon")) {
			ConstData.isJiaoXue = false;
		} else {
			ConstData.isJiaoXue = preferences
					.getBoolean("isJiaoXue", true);
		}

	}

	/**
	 * Only reached from againButton with isTouch "false"; it resets to entry 0, restores entry 0's
	 * answer images directly and starts vv with pauseButton shown.
	 */
	public void playAgain() {

		isChoose = false;
		playerNum = 0;
		pauseNum = 0;
		initPlayer();
		choose1.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", m_model.modelWithIndex(0).getWrong_pic()));

		choose2.setImageResource(MResource.getIdByName(getApplication(),
				"drawable", m_model.modelWithIndex(0).getRight_pic()));
		pauseButton.setVisibility(View.VISIBLE);

		pauseButton.setFocusable(true);
		pauseButton.requestFocus();
		pauseButton.setFocusableInTouchMode(true);

		playerButton.setVisibility(View.INVISIBLE);
		vv.start();
	}

	/**
	 * Filled only by readConfigData; it stays null if that method fails before creating it, and
	 * the m_model calls in onCreate then throw NullPointerException.
	 */
	private VideoModel m_model = null;

	protected void readConfigData() {

		InputStream is;
		try {
			// 打开raw中的videos文件
			is = getResources().openRawResource(
					MResource.getIdByName(getApplication(), "raw", "videos"));
			// The buffer is sized by available() and filled with a single read call, then decoded
			// as UTF-8.
			int length = is.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据写到byte数组中
			is.read(buffer);
			is.close();

			String json = EncodingUtils.getString(buffer, "UTF-8");

			// 将json串封装成JSONObject对象
			JSONObject jsonObject = new JSONObject(json);
			// Expects an object holding a "list" array; each element is converted by JSONHelper
			// into a VideoSelectModel and added in array order. Any exception is printed and
			// swallowed, leaving whatever was added so far.
			m_model = new VideoModel();
			// 取出JSONObject对象中key为list的JSONArray
			JSONArray models = jsonObject.getJSONArray("list");
			// 设置字段的值

			m_model.setLength(models.length());

			// 遍历JSONArray
			for (int i = 0; i < m_model.getLength(); i++) {
				// 取出JSONArray中的单个元素JSONObject
				JSONObject singleM = models.getJSONObject(i);
				// 將json資料轉干成Object 資料
				VideoSelectModel vm = JSONHelper.parseObject(singleM.toString(),
						VideoSelectModel.class);
				m_model.addModel(vm);
			}
		} catch (Exception e) {
			System.out.println("e ================== " + e);

		}
	}

	/**
	 * Selecting page 2, by swipe or by setCurrentItem from DPAD RIGHT, dismisses the pager;
	 * reaching the third page therefore ends it at once.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {

			if (position == 2) {
				handler.sendEmptyMessage(removeViewpager);
				vv.start();
				ConstData.isJiaoXue = false;
				save();
				rl.setVisibility(View.VISIBLE);
				showRL = true;
				showTime = 4;

				pauseButton.setFocusable(true);
				pauseButton.requestFocus();
				pauseButton.setFocusableInTouchMode(true);
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Three pages are inflated, the first two by name through MResource and pager3 by its R id;
	 * viewpager is added on top of playerLayout, and handler's removeViewpager case takes it off.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) viewpager.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(MResource.getIdByName(getApplication(),
				"layout", "pager1"), null));
		listViews.add(mInflater.inflate(MResource.getIdByName(getApplication(),
				"layout", "pager2"), null));
		listViews.add(mInflater.inflate(R.layout.pager3, null));

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		playerLayout.addView(viewpager);
	}

	/**
	 * Runs the same pager-dismiss steps as the key handlers and onPageSelected.
	 */
	public void onClick(View v) {
		handler.sendEmptyMessage(removeViewpager);
		vv.start();
		ConstData.isJiaoXue = false;
		save();
		rl.setVisibility(View.VISIBLE);
		showRL = true;
		showTime = 4;

		pauseButton.setFocusable(true);
		pauseButton.requestFocus();
		pauseButton.setFocusableInTouchMode(true);
	}

	/**
	 * Must run before InitViewPager, which looks up vPager inside viewpager.
	 */
	private void InitViewPagerLayout() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		viewpager = (RelativeLayout) inflater.inflate(R.layout.viewpager, null);
	}

}
