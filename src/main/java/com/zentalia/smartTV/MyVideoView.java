/*
 * VideoView that can be forced to a fixed size: changeVideoSize fixes the surface buffer to the
 * given size and requests a layout, and onMeasure then reports that size.
 */
package com.zentalia.smartTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定显示大小的VideoView
 */
public class MyVideoView extends VideoView {
	private int width;
	private int height;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void changeVideoSize(int width, int height) {
		this.width = width;
		this.height = height;
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both values must be positive, so before any call, or after a call with a zero, normal
		// VideoView measuring applies.
		if (width > 0 && height > 0) {
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
