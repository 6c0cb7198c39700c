/*
 * ImageView that hands its layout rectangle to an optional listener after each layout pass, once
 * the normal layout has run.
 */
package com.cyvotia.app654206.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public interface OnLayoutListener {
		void onLayout(Rect rect);
	}

	private OnLayoutListener onLayoutListener;
	
	/**
	 * The same Rect is passed on every call, so a listener that keeps it will see later updates.
	 */
	private final Rect bounds = new Rect();
	
	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			// Coordinates are copied only when the layout changed. Otherwise the listener gets the
			// last stored values, which are all zero before any changed layout.
			if (changed) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;					
			}
			onLayoutListener.onLayout(bounds);
		}
	}

	public final OnLayoutListener getOnLayoutListener() {
		return onLayoutListener;
	}

	public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}
	
}
