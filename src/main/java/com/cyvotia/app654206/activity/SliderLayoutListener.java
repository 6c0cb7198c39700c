package com.cyvotia.app654206.activity;

import android.graphics.Rect;

import com.cyvotia.app654206.ui.CustomImageView;

/**
 * Layout listener for the slider's refresh image.
 */
final class SliderLayoutListener implements CustomImageView.OnLayoutListener {
    SliderLayoutListener(MainActivity mainactivity, CustomImageView customimageview, Rect rect1) {
        activity = mainactivity;
        view = customimageview;
        rect = rect1;
    }

    /**
     * The new bounds are not used; the shared rect is refreshed from the view at each layout.
     */
    @Override
    public final void onLayout(Rect rect1) {
        MainActivity.updateGlowRect(view, rect);
    }

    final MainActivity activity;
    final Rect rect;
    final CustomImageView view;
}
