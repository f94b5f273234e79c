/*
 * Ties the video view's player to its surface lifecycle: creation stores the holder and opens the
 * video, a size change may start playback, and destruction saves the position and releases the
 * player.
 */
package com.db.android.api.view;

import android.view.SurfaceHolder;

/**
 * 视频Surface监听器
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {

	private DBVideoView videoView;

	VideoSurfaceCallback(DBVideoView view) {
		this.videoView = view;
	}

	/*
	 * 目标状态为播放且尺寸与视频一致时开始播放
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		videoView.surfaceWidth = width;
		videoView.surfaceHeight = height;
		boolean isValidState = (videoView.targetState == 3);
		// Playback starts only once the surface matches the video's size; a mismatched change just
		// records the size and waits.
		boolean hasValidSize = (videoView.videoWidth == width) && (videoView.videoHeight == height);
		if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
			if (videoView.seekWhenPrepared != 0) {
				videoView.seekTo(videoView.seekWhenPrepared);
			}
			videoView.start();
			if (videoView.mediaController != null) {
				videoView.mediaController.show();
			}
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		videoView.openVideo();
	}

	/*
	 * 记录当前播放位置并释放播放器
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		videoView.surfaceHolder = null;
		if (videoView.mediaController != null)
			videoView.mediaController.hide();
		// Read before release(true) tears down the player; surfaceChanged seeks back to this value
		// when it is nonzero.
		videoView.seekWhenPrepared = videoView.getCurrentPosition();
		videoView.release(true);
	}

}
