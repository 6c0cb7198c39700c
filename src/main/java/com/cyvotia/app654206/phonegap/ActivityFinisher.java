/*
 * Section click listener that closes the current activity instead of opening the section. It hands
 * the clicked position back as the result code and suppresses the exit animation.
 */
package com.cyvotia.app654206.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app654206.config.ModuleEntry;
import com.cyvotia.app654206.sections.SectionClickListener;

public final class ActivityFinisher extends SectionClickListener
{

    public ActivityFinisher(Activity activity, View view)
    {
        super(activity, view);
    }

    @Override
    protected final void openEntry(ModuleEntry entry, int position)
    {
        activity.setResult(position);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
