/*
 * Holds an AndroidLogger and hands it out through a static lookup in ManagerRegistry.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.log.AndroidLogger;
import com.cyvotia.app654206.log.Logger;

public final class LoggerService extends ServiceBase
{

    private AndroidLogger logger;

    public LoggerService()
    {
        // Created in the constructor, so getLogger works even before the service is started; start
        // only resets its level.
        logger = new AndroidLogger();
    }

    @Override
    protected final boolean initialize(Context context)
    {
        if(logger != null)
            logger.resetLevel();
        return true;
    }

    public static final Logger getLogger()
    {
        LoggerService loggerservice = (LoggerService)ManagerRegistry.getInstance().getManager(ManagerRegistry.LOGGER_ID);
        return loggerservice.logger;
        
    }
}
