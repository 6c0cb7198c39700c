package com.cyvotia.app654206.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app654206.log2.LoggerService;

/**
 * Listener to capture touches on the refresh button inside the slider
 */
final class SliderTouchListener implements View.OnTouchListener {
    SliderTouchListener(MainActivity mainactivity, Rect rect) {
        activity = mainactivity;
        this.rect = rect;
    }

    /**
     * Only ACTION_DOWN is checked, against screen coordinates because the rect is tested with
     * raw x and y.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            if(LoggerService.getLogger().isDebugEnabled())
                LoggerService.getLogger().debug((new StringBuilder()).append("Slider touch at [").append((int)motionevent.getRawX()).append(",").append((int)motionevent.getRawY()).append("]").toString());
            if(rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY())) {
                if(LoggerService.getLogger().isDebugEnabled())
                    LoggerService.getLogger().debug("Refresh touched");
                activity.refreshFeed();
                // Consumes the touch only when it lands on the refresh area; other touches go
                // through to the slider.
                return true;
            }
        }
        return false;
    }

    final MainActivity activity;
    final Rect rect;
}
