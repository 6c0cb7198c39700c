/*
 * Base for the app's activities. Every lifecycle step shown here also calls the matching
 * SocializeHelper hook. Each instance owns an ActivityHandler built with itself, exposed through
 * getHandler. Subclasses receive messages by overriding onMessage, which does nothing here.
 */
package com.cyvotia.app654206.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app654206.socialize.SocializeHelper;

public class BaseActivity extends Activity {

    protected final Handler handler = new ActivityHandler(this);

  	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 	super.onCreate(savedInstanceState);
	        // requestWindowFeature must run before any content view is set, so subclasses call
	        // super.onCreate before setContentView.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        SocializeHelper.onCreate(this, savedInstanceState);
	 }
  	 
  	 @Override
  	 protected void onPause() {
  		super.onPause();  		
  		SocializeHelper.onPause(this);    		 
  	 }
  	 
  	 @Override
  	 protected void onResume() {
     	super.onResume();
  		SocializeHelper.onResume(this);  		 
  	 }
  	 
  	 @Override
  	 protected void onDestroy() {
  		// SocializeHelper is notified before super.onDestroy. In onPause and onResume the super
  		// call runs first.
  		SocializeHelper.onDestroy(this); 
  		super.onDestroy();
  	 }

     /**
      * Override this method to handle messages
      */
    protected void onMessage(Message m) { }

    /**
     * An all purpose message handling helper.
     */
    public final Handler getHandler() {
      	return handler;
    }
}
