/*
 * Handles playback errors for the owning video view: logs the codes, sets current and target state
 * to -1 and announces it, hides any controller, and lets the user's error listener see the error.
 */
package com.db.android.api.view;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 视频播放错误内部监听器
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	private DBVideoView videoView;

	VideoErrorListener(DBVideoView view) {
		this.videoView = view;
	}

	/*
	 * 视频播放错误处理，如果用户设置了错误监听器，则通知用户的监听器
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(videoView.TAG, "Error: " + what + "," + extra);
		videoView.currentState = -1;
		videoView.notifyStateChanged(videoView.currentState);
		videoView.targetState = -1;
		/* If a mediaController is available,then hide them */
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		if (videoView.mOnErrorListener != null) {
			if (videoView.mOnErrorListener.onError(videoView.mediaPlayer, what, extra)) {
				// the error counts as handled either way
			}
		}
		// Returning true whatever the user's listener answers tells MediaPlayer the error was
		// handled, so it does not follow up with a completion callback.
		return true;
	}

}
