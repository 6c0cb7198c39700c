package com.cyvotia.app654206.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
    FadeInAnimationListener(VideoViewActivityNew videoviewactivitynew, View view) {
        activity = videoviewactivitynew;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Shows the view as the fade starts, so it fades in rather than appearing
     * after.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    final VideoViewActivityNew activity;
    final View view;
}
