/*
 * Sets up the Crittercism library at start and drives the com.flurry.android calls across pause
 * and resume. initialize reads the Crittercism id, key and secret from the settings and attaches
 * app metadata when the config has a positive app pk. When the flurry.enabled setting is on,
 * resume makes the com.flurry.android calls with the flurry.id setting and sets sessionStarted.
 * pause and logException act only while that flag is set, and pause clears it.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.util.StackTraceUtil;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FlurryService extends ServiceBase
{

    private static final FlurryService instance = new FlurryService();
    private String flurryId;
    /**
     * Set in resume and cleared in pause, so logException and pause do nothing outside a
     * resume-to-pause window.
     */
    private boolean sessionStarted;

    public FlurryService()
    {
        flurryId = null;
        sessionStarted = false;
    }

    @Override
    protected final synchronized boolean initialize(Context context)
    {
        getFlurryId();
        String crittercismId = ManagerRegistry.getInstance().getConfig().getSettings().getProperty("crittercism.id");
        String crittercismKey = ManagerRegistry.getInstance().getConfig().getSettings().getProperty("crittercism.key");
        String crittercismSecret = ManagerRegistry.getInstance().getConfig().getSettings().getProperty("crittercism.secret");
        Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
        // Metadata failures, such as a JSONException or a null config, are logged and do not fail
        // the start, which still returns true.
        try {
	        AppConfig appconfig = ManagerRegistry.getInstance().getConfig().getConfig();
	        int appPk = appconfig.getPk();
	        // A pk of zero or less sends no metadata. For pk 42, APP_ID is the string "42".
	        if(appPk > 0) {
	            JSONObject jsonobj = new JSONObject();
	            jsonobj.put("APP_ID", String.valueOf(appPk));
	            jsonobj.put("BUILD_ID", appconfig.getBuildPk());
	            jsonobj.put("USER_ID", appconfig.getUser());
	            jsonobj.put("Display name", appconfig.getDisplayName());
	            jsonobj.put("Revision", appconfig.getVersion());
	            Crittercism.setMetadata(jsonobj);
	        }
        } catch(Exception e)
        {
            ErrorLogger.logException(e);
        }
        return true;
    }

    public final void logException(Throwable throwable)
    {
        if(isFlurryEnabled() && sessionStarted)
        {
        	String message = throwable.getMessage();
            // A throwable without a message is reported by its class name, so a bare
            // NullPointerException gives "NullPointerException".
            if(message == null)
                message = throwable.getClass().getSimpleName();
            
            String trace = StackTraceUtil.stackTraceToString(throwable);
            // The trace is cut to its first 255 characters, so a 1000-character trace keeps
            // indexes 0 to 254.
            if(trace != null && trace.length() > 255)
                trace = trace.substring(0, 255);
            com.flurry.android.e.a(message, trace, throwable.getClass().getSimpleName());
        }
    }
    
    @Override
    public final void resume(Context context)
        throws IOException {
    	super.resume(context);

        if(isFlurryEnabled())
        {
            LoggerService.getLogger().info("Flurry start session");
            com.flurry.android.e.a();
            com.flurry.android.e.a(context, getFlurryId());
            AppConfig appconfig = ManagerRegistry.getInstance().getConfig().getConfig();
            int appPk = appconfig.getPk();
            // The session map is sent only for a positive pk, but sessionStarted is set either
            // way.
            if(appPk > 0) {
                Map map = new HashMap();
                map.put("APP_ID", String.valueOf(appPk));
                map.put("BUILD_ID", appconfig.getBuildPk());
                map.put("USER_ID", appconfig.getUser());
                map.put("Display name", appconfig.getDisplayName());
                map.put("Revision", appconfig.getVersion());
                com.flurry.android.e.a("SESSION", map);
            }
            sessionStarted = true;
        }
    }

    @Override
    public final void pause(Context context)
    {
        super.pause(context);

        // The setting is checked again here, so turning flurry.enabled off between resume and
        // pause leaves sessionStarted true.
        if(isFlurryEnabled() && sessionStarted)
        {
            LoggerService.getLogger().info("Flurry end session");
            com.flurry.android.e.a(context);
            sessionStarted = false;
        }
    }

    private String getFlurryId()
    {
        // If the lookup yields null, the next call looks it up again.
        if(flurryId == null)
            flurryId = ManagerRegistry.getInstance().getConfig().getSettings().getProperty("flurry.id");
        return flurryId;
    }

    private static boolean isFlurryEnabled()
    {
        AppProperties appproperties = ManagerRegistry.getInstance().getConfig().getSettings();
        // Null settings, as after ConfigService releases them, count as disabled.
        return appproperties != null ? appproperties.getBoolean("flurry.enabled") : false;
    }
    
}
