package com.cyvotia.app654206.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.media.audio.AudioClient;

public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        try {
        	/*
        	 * Show a blank loading screen
        	 */
        	setContentView(R.layout.loading_screen);
        	// 0 turns off window animations so the loading screen swaps in without a transition.
        	getWindow().setWindowAnimations(0);
		 
        	/*
        	 * Register with the managers
        	 */
        	ManagerRegistry.getInstance().start(this);
        	// The registry skips the database module (not active); it is started as the splash does.
        	ManagerRegistry.getInstance().getDatabaseModule().start(this);

        	/*
        	 * Initialize launch intent...
        	 */
        	Intent i = new Intent(FeedLaunchActivity.this,WebViewActivity.class);
        	// Every extra passes on to WebViewActivity; with no extras getExtras() is null and the
        	// catch below handles it.
        	i.putExtras(getIntent().getExtras());
        	i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        	String id=getIntent().getExtras().getString("id");
			// Uses id as entry_url only when entry_url is absent.
			if(!(getIntent().getExtras().getString("entry_url")!=null) && id!=null) {
				i.putExtra("entry_url", id);
			}

        	String url = getIntent().getExtras().getString("url");

        	/*
        	 * Fire an aync call to do something before launching the content.
        	 */
        	ManagerRegistry.getInstance().getFeedService().getFeedStore().loadFeed(url, new FeedLaunchCallback(this,i));
        }
        catch(Exception e) {                	
        	ErrorLogger.logException(e);
        	//Release the audio service
        	try {
        		AudioClient audioClient = new AudioClient();
        		audioClient.bindToService();
        		audioClient.release();
        		audioClient.unbindFromService();
        	} catch (Exception e1) {
        		ErrorLogger.logException(e1);
        	}
        	finish();
        }
    }

}
