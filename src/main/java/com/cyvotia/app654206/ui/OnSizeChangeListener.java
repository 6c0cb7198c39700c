/*
 * Callback for a view's size change, with the new and old width and height.
 */
package com.cyvotia.app654206.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
	public abstract void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
