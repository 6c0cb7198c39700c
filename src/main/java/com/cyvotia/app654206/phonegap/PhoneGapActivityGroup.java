package com.cyvotia.app654206.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Hosts PhoneGapActivity inside a tab by embedding its decor view.
 */
public class PhoneGapActivityGroup extends ActivityGroup
{

    public PhoneGapActivityGroup()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        // The launching intent's extras are forwarded so the embedded activity sees the same
        // section data.
        intent.putExtras(getIntent().getExtras());
        // Clearing the top lets a restart reuse the same embedded id instead
        // of stacking copies.
        View view = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        setContentView(view);
    }
}
