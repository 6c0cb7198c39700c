/*
 * On each layout of the slider's refresh image, passes the view and its rect to
 * MainActivity.updateGlowRect, so the rect is updated again after each new layout.
 */
package com.cyvotia.app654206.activity;

import android.graphics.Rect;

import com.cyvotia.app654206.ui.CustomImageView;

/**
 * Layout listener for the slider's refresh image.
 */
final class SliderLayoutListener implements CustomImageView.OnLayoutListener {
    SliderLayoutListener(MainActivity mainactivity, CustomImageView customimageview, Rect rect) {
        activity = mainactivity;
        view = customimageview;
        this.rect = rect;
    }

    @Override
    public final void onLayout(Rect bounds) {
        MainActivity.updateGlowRect(view, rect);
    }

    final MainActivity activity;
    final Rect rect;
    final CustomImageView view;
}
