/*
 * LinearLayout whose background is drawn with an alpha from 0 to 255, taken from a styled
 * attribute or set in code.
 */
package com.cyvotia.app654206.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app654206.StyleableIds;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context) {
		super(context);
	}

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrIds);
		// Index 0 of the styleable array holds the alpha; without it the background stays fully
		// opaque at 255.
		alpha = a.getInteger(0, 255);
		a.recycle();
	}
	
	@Override
	public final float getAlpha() {
		// The view's alpha is 0 to 1; the stored background alpha is 0 to 255.
		return alpha / 255f;
	}
	
	/**
	 * Takes 0 to 255, unlike the view's float alpha; for example, 128 makes getAlpha return about
	 * 0.502.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Applied before the children draw, so every drawing pass uses the current alpha.
		getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}
}
