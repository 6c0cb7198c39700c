/*
 * Starts the app's core services in a fixed order, then either shows a splash screen while the
 * first page loads or moves straight on. When a splash URL is configured, the first feed is loaded
 * with a SplashCallback and a daemon SplashTimerThread is started with the splash.max.ms limit.
 * That feed is the history link or the primary module. A 10001 message ends the splash after at
 * least splash.min.ms has passed. openNextScreen then starts the login screen or MainActivity and
 * finishes this one.
 */
package com.cyvotia.app654206.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.history.HistoryEntry;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.login.LoginActivity;
import com.cyvotia.app654206.util.StringUtil;

public class SplashActivity extends BaseActivity {

    /**
     * Set when the splash layout is shown, and onMessage measures elapsed time from it.
     */
    long startTime;
    /**
     * Becomes true when message 10001 arrives.
     */
    boolean splashDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashDone = false;

        try {
            // All starts share one try. A failing service skips the ones after it and goes
            // straight to openNextScreen. Config is started before anything below reads it.
            ManagerRegistry.getInstance().getLogger().start(this);
            ManagerRegistry.getInstance().getConfig().start(this);
            ManagerRegistry.getInstance().getActionRouter().start(this);
            ManagerRegistry.getInstance().getDatabaseModule().start(this);
            ManagerRegistry.getInstance().getTransport().start(this);
            ManagerRegistry.getInstance().getImageCache().start(this);
            ManagerRegistry.getInstance().getFeedService().start(this);

            LoggerService.getLogger().debug("Splash Activity Starting");

            getWindow().setWindowAnimations(0);
            
            //Skip splash screen if no url is specified
            if(!StringUtil.isEmptyOrNull(ManagerRegistry.getInstance().getConfig().getConfig().getSplashUrl())){

                setContentView(R.layout.splash_screen);
                startTime = System.currentTimeMillis();

                // 5000 ms is the fallback passed to getInt when no splash.max.ms setting is given.
                int maxSplash = ManagerRegistry.getInstance().getConfig().getSettings().getInt("splash.max.ms",5000);

                HistoryEntry firstPage = ManagerRegistry.getInstance().getActionRouter().getCurrentLink();
                String initUrl = firstPage!=null ? firstPage.key : ManagerRegistry.getInstance().getConfig().getConfig().getPrimaryModule().getUrl();

                //Load the first page while the splash screen is showing
                SplashCallback callback = new SplashCallback(this);
                ManagerRegistry.getInstance().getFeedService().getFeedStore().loadFeed(initUrl, callback);

                //Fire a thread to kill the splash screen after max timeout
                SplashTimerThread timerThread = new SplashTimerThread(this,maxSplash,callback);
                // As a daemon thread, the timer does not keep the process alive on its own.
                timerThread.setDaemon(true);
                timerThread.start();
            }
            else
                openNextScreen();

        }
        catch(Exception e) {
            ErrorLogger.logException(e);
            openNextScreen();
        }

    }

    final void openNextScreen() {
    	LoggerService.getLogger().debug("Splash screen going to main...");
    	// The login flag picks the target: LoginActivity receives the login URL under the
    	// UiExtra.URL key, otherwise MainActivity is started. Both branches finish this activity
    	// and suppress the transition animation.
    	if (ManagerRegistry.getInstance().getConfig().getConfig().getLogin()){
    		//Pass the url for the login screen
    		String loginUrl = ManagerRegistry.getInstance().getConfig().getConfig().getLoginUrl();
        	Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        	intent.putExtra("com.cyvotia.app654206.UiExtra.URL", loginUrl);  
    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        	startActivity(intent);
        	finish();
        	overridePendingTransition(0,0);
    	} else {
    		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivity(intent);
    		finish();
    		overridePendingTransition(0,0);

    	}
    }

    @Override
    protected final void onMessage(Message msg) {
        if(msg.what==10001) {
            try {
        		splashDone = true;

                // The thread sleeps for the rest of the minimum. For example, with a 3000 ms
                // minimum and the page ready after 1200 ms, it waits 1800 ms more. The sleep
                // blocks whichever thread calls onMessage.
                int minSplash = ManagerRegistry.getInstance().getConfig().getSettings().getInt("splash.min.ms",3000);
                long now = System.currentTimeMillis();
                long dt = now-startTime;
                if(dt<minSplash) {
                    try {
                        // An interrupt is ignored and the splash simply ends early.
                        Thread.sleep(minSplash-dt);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally  {
                // The finally block moves on to the next screen even if reading the settings
                // throws.
                openNextScreen();
            }
        }
    }
}
