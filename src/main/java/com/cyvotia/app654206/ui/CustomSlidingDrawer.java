/*
 * SlidingDrawer whose own touch handling is replaced by a log line, while touch interception still
 * goes to the standard drawer.
 */
package com.cyvotia.app654206.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app654206.log2.LoggerService;

public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return super.onInterceptTouchEvent(e);
	}
	
	/**
	 * Returns true without calling super, so each touch delivered here is consumed and the
	 * SlidingDrawer's own drag handling never runs for it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LoggerService.getLogger().info("CustomSlidingDrawer touched");
		return true;
	}
}
