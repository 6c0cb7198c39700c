/*
 * Starts the registry's config service when the process is created, then reads the push key and
 * secret from its config. When both are non-blank it configures and starts the Urban Airship
 * runtime and enables push. When either is blank it only logs a warning. An exception thrown
 * anywhere in this setup is printed and not rethrown.
 */
package com.cyvotia.app654206;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.util.StringUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        try {
        	// initialize config
        	ManagerRegistry.getInstance().getConfig().start(this);
        	
        	// Only the config service is started here, not the whole registry, so its config can
        	// be read right after it starts.
        	AppConfig config = ManagerRegistry.getInstance().getConfig().getConfig();
        	String key= config.getUrbanairshipAppKey();
        	String secret= config.getUrbanairshipAppSecret();
        	
        	// Push setup needs both values: one blank value skips all of it.
        	if (!StringUtil.isBlank(key) && !StringUtil.isBlank(secret)) {
	        	AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
				options.transport = "helium";
			    options.productionAppKey = key;
			    options.productionAppSecret = secret;
			    options.iapEnabled = false;
			    options.inProduction = true;
		
			    // Setup and populate ua runtime
			    UAirship.takeOff(this, options);
		
			    // Enable push
			    PushManager.enablePush();
			    
			    Log.i("CyvoTia", "UA App ID: " + PushManager.shared().getPreferences().getPushId());
		    } else {
		    	Log.w("CyvoTia", "No key or secret found to Urban Airship config");
		    }
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

}
