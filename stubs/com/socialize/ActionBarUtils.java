// Stand-in for the Socialize social SDK: puts its action bar under a page. The bar is a plain
// strip with the entity's name; it connects to no social service.
package com.socialize;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {

    /** Inflates the layout and returns it in a frame above the bar; the listener is not used. */
    public static View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options,
            Object listener) {
        LinearLayout frame = new LinearLayout(activity);
        frame.setOrientation(LinearLayout.VERTICAL);
        View content = LayoutInflater.from(activity).inflate(layoutId, null);
        frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView bar = new TextView(activity);
        bar.setText(entity.getDisplayName());
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setPadding(8, 8, 8, 8);
        frame.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }
}
