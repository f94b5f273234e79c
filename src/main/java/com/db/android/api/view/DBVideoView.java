/*
 * Plays one video path or URL on a SurfaceView through a MediaPlayer. setVideoPath stores the path
 * and calls openVideo, which does nothing until both the path and surfaceHolder are set, then
 * builds a fresh player and prepares it asynchronously. currentState follows the player: 1 after
 * prepareAsync, 2 in onPrepared, 3 after start and 0 after release. targetState records that start
 * was asked for, so a start made before preparation can still be carried out in onPrepared.
 */
package com.db.android.api.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * 视频播放控件
 */
public class DBVideoView extends SurfaceView {

	final String TAG = "DBVideoView";

	int currentState = 0;
	int targetState = 0;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	MediaController mediaController;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener mOnErrorListener;
	OnStateChangedListener onStateChangedListener;
	int bufferPercent;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Milliseconds to seek to once prepared. seekTo stores the position here while the player is
	 * not in a playback state, and 0 means no seek is pending.
	 */
	int seekWhenPrepared;
	private String path;

	public interface OnStateChangedListener {
		void onStateChanged(int state);
	}

	public DBVideoView(Context context) {
		super(context);
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		this.path = path;
		// Clears any seek left over from the previous video, so the new one is not moved to the
		// old position.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnStateChangedListener(OnStateChangedListener l) {
		onStateChangedListener = l;
	}

	void notifyStateChanged(int state) {
		if (onStateChangedListener != null) {
			onStateChangedListener.onStateChanged(state);
		}
	}

	/*
	 * 路径与Surface都就绪后创建播放器并异步准备
	 */
	void openVideo() {
		if (path == null || surfaceHolder == null) {
			return;
		}
		// release(false) drops any previous player but keeps targetState, so a start requested
		// before the path changed still applies to the new player.
		release(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
			mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
			bufferPercent = 0;
			mediaPlayer.setDataSource(path);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// This is reached only after prepareAsync returns, so if any setup call throws, the
			// catch runs and the state is not moved to 1.
			currentState = 1;
			notifyStateChanged(currentState);
		} catch (IOException | IllegalArgumentException | IllegalStateException ex) {
			Log.w(TAG, "Unable to open content: " + path, ex);
			// Setup failures go through the same error listener class the player uses, with
			// MEDIA_ERROR_UNKNOWN and extra 0.
			new VideoErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// The state must be 2 before the seek below; otherwise seekTo would see a non-playback
			// state and only store the position again.
			currentState = 2;
			notifyStateChanged(currentState);
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			int seekToPosition = seekWhenPrepared;
			if (seekToPosition != 0) {
				seekTo(seekToPosition);
			}
			// With a known size, the surface is fixed to it and playback starts here only if the
			// surface already reports that exact size. For example, a 1280x720 video on a 1280x720
			// surface with targetState 3 starts now, but on a 1920x1080 surface it does not.
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
				if (surfaceWidth == videoWidth && surfaceHeight == videoHeight && targetState == 3) {
					start();
				}
			} else if (targetState == 3) {
				start();
			}
		}
	};

	private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}
		}
	};

	private boolean isInPlaybackState() {
		// True for every state except -1, 0 and 1, so calls made before onPrepared are deferred or
		// ignored.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
			notifyStateChanged(currentState);
		}
		// targetState is set even when the player is not ready, which lets onPrepared start
		// playback later.
		targetState = 3;
	}

	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		// Returns 0 before preparation or after release instead of querying the player.
		return 0;
	}

	/*
	 * 释放播放器，cleartargetstate为true时同时清除目标状态
	 */
	void release(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			notifyStateChanged(currentState);
			// This block runs only when a player exists, so targetState is kept when there is
			// nothing to release, even if true is passed.
			if (cleartargetstate) {
				targetState = 0;
			}
		}
	}

}
