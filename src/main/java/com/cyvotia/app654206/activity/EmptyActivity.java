package com.cyvotia.app654206.activity;

import android.os.Bundle;

import com.cyvotia.app654206.R;

/**
 * Does nothing.  more or less just used for unit tests.
 *
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Only shows a fixed test layout.
        setContentView(R.layout.fortestsonly);
    }

}
