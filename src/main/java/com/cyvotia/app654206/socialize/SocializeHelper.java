/*
 * Wraps the Socialize lifecycle calls so that each first prepares Socialize's configuration from
 * the app config. While initialized is false and Socialize is enabled, it writes a private
 * socialize.properties file if none exists. It then sets the pre-init config's credentials,
 * Facebook app id and entity loader. showActionBar builds an entity from an id, a name and a URL
 * and returns the action-bar view for it. If Socialize is disabled or anything throws, it returns
 * the plain inflated layout.
 */
package com.cyvotia.app654206.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.util.StringUtil;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class SocializeHelper {
	
	/**
	 * Setup runs only while this flag is false.
	 */
	static boolean initialized = false;
	
	private static void ensureSocializeProperties(Activity activity) {
		if(!initialized) {
			AppConfig appConfig = ManagerRegistry.getInstance().getConfig().getConfig();
			
			// First create a socialize props file
			if(appConfig != null && appConfig.isSocializeEnabled()) {
				// An existing properties file skips writing it; the pre-init config is set on
				// every start.
				boolean propsFileExists = activity.getFileStreamPath("socialize.properties").exists();
				// An existing file is never rewritten, so it keeps the keys from when it was first
				// written, while the pre-init config below takes the current ones.
				if(!propsFileExists) {
					
					Properties props = new Properties();
					props.put("socialize.consumer.key", appConfig.getConsumerKey());
					props.put("socialize.consumer.secret", appConfig.getConsumerSecret());
					
					// A blank third-party key is left out of the file, but it is still passed to
					// setFacebookAppId below.
					boolean facebookKeyNotBlank = !StringUtil.isBlank(appConfig.getThirdPartyKey());
					if(facebookKeyNotBlank) {
						props.put("facebook.app.id", appConfig.getThirdPartyKey());
					}
						
					FileOutputStream fos = null;
					try {
						// Write failures are only printed, so the lifecycle call that follows
						// still runs.
						fos = activity.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
						props.store(fos, null);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						if(fos != null) {
							try {
								fos.close();
							} 
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				String consumerKey = appConfig.getConsumerKey();
				String consumerSecret = appConfig.getConsumerSecret();
				String facebookAppId = appConfig.getThirdPartyKey();
				
				SocializeConfig config = ConfigUtils.getPreInitConfig();
				// Registers WebEntityLoader by class name as the entity loader, which pairs with
				// the URL metadata set in showActionBar.
				config.setProperty("socialize.entity.loader", WebEntityLoader.class.getName());
				config.setSocializeCredentials(consumerKey, consumerSecret);
				config.setFacebookAppId(facebookAppId);
			}
		}
	}
	
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		ensureSocializeProperties(activity);
		Socialize.onCreate(activity, savedInstanceState);
	}
	
    public static void onPause(Activity context) {
    	ensureSocializeProperties(context);
    	Socialize.onPause(context);
    }
    
    public static void onResume(Activity context) {
    	ensureSocializeProperties(context);
    	Socialize.onResume(context);
    }
    
    public static void onDestroy(Activity context) {
    	ensureSocializeProperties(context);
    	Socialize.onDestroy(context);
    }	    
	
	public static View showActionBar(Activity context, int layoutId, String url, String id, String name) {
		try {
			if(ManagerRegistry.getInstance().getConfig().getConfig().isSocializeEnabled()) {
				Entity entity = Entity.newInstance(id, name);
				
				// The id becomes the entity key and the URL its metadata. WebEntityLoader later
				// reads them back as the entry URL and the feed URL.
				entity.setMetaData(url);
				
				ActionBarOptions options = new ActionBarOptions();
				options.setAddScrollView(false);
				
				return ActionBarUtils.showActionBar(context, layoutId, entity, options, null);
			}
			
		} catch (Exception e) {
			// Any exception, including a missing config, falls through to the plain layout below.
			e.printStackTrace();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutId, null);
	}
}
