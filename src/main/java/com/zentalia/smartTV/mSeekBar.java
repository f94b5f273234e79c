/*
 * SeekBar with no added behaviour; its two-argument constructor is the one that layout inflation
 * calls.
 */
package com.zentalia.smartTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class mSeekBar extends SeekBar {
	public mSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
