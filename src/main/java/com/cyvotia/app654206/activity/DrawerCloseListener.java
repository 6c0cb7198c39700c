/*
 * Drawer close callback that passes the refresh image view and its rect to
 * MainActivity.updateGlowRect once the drawer has closed. The open and layout listeners make the
 * same call with the same kind of arguments.
 */
package com.cyvotia.app654206.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app654206.ui.CustomImageView;

/**
 * Close listener for the refresh slider drawer.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    DrawerCloseListener(MainActivity mainactivity, CustomImageView customimageview, Rect rect) {
        activity = mainactivity;
        view = customimageview;
        this.rect = rect;
    }

    @Override
    public final void onDrawerClosed() {
        MainActivity.updateGlowRect(view, rect);
    }

    final MainActivity activity;
    final Rect rect;
    final CustomImageView view;
}
