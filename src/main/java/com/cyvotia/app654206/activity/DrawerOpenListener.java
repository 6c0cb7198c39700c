/*
 * Drawer open callback that passes the refresh image view and its rect to
 * MainActivity.updateGlowRect once the drawer has opened. The close and layout listeners make the
 * same call with the same kind of arguments.
 */
package com.cyvotia.app654206.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app654206.ui.CustomImageView;

/**
 * Open listener for the refresh slider drawer.
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    DrawerOpenListener(MainActivity mainactivity, CustomImageView customimageview, Rect rect) {
        activity = mainactivity;
        view = customimageview;
        this.rect = rect;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.updateGlowRect(view, rect);
    }

    final MainActivity activity;
    final Rect rect;
    final CustomImageView view;
}
