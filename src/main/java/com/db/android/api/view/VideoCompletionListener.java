/*
 * Ends playback for the owning video view: records and announces the completed state, hides any
 * controller, then forwards the event to the user's completion listener.
 */
package com.db.android.api.view;

import android.media.MediaPlayer;

/**
 * 视频播放完毕内部监听器
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private DBVideoView videoView;

	VideoCompletionListener(DBVideoView view) {
		this.videoView = view;
	}

	/*
	 * 视频播放完毕：更新状态、隐藏控制器，若用户设置了监听器则通知用户
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		videoView.currentState = 5;
		videoView.notifyStateChanged(videoView.currentState);
		videoView.targetState = 5;
		// Watchers were notified with 5, but the view itself is left at 6.
		videoView.currentState = 6;
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		if (videoView.onCompletionListener != null)
			videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
	}

}
