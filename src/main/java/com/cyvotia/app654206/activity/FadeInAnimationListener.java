package com.cyvotia.app654206.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
    FadeInAnimationListener(VideoViewActivityNew videoviewactivitynew, View view1) {
        activity = videoviewactivitynew;
        view = view1;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Shows the view as the fade starts (0 is VISIBLE), so it fades in rather than appearing
     * after.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        view.setVisibility(0);
    }

    final VideoViewActivityNew activity;
    final View view;
}
