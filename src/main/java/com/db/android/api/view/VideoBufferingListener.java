/*
 * Forwards the media player's buffering progress to the owning video view by storing the latest
 * percentage on it.
 */
package com.db.android.api.view;

import android.media.MediaPlayer;

/**
 * 视频内部缓存监听器
 */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	private DBVideoView videoView;

	VideoBufferingListener(DBVideoView view) {
		this.videoView = view;
	}

	/*
	 * 记录当前缓存百分比
	 */
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.bufferPercent = percent;
	}

}
