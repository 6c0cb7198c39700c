package com.cyvotia.app654206.errors;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.log.Logger;
import com.cyvotia.app654206.log2.LoggerService;

public final class ErrorLogger {

  /**
   * Reports to the registered error handler and then logs, so the error handler sees the throwable
   * before the logger does.
   */
  public static final void logException(Throwable t) {
    // Hand the exception to the registered error handler, if any
    if (ManagerRegistry.getInstance().getFlurryService() != null) {
      ManagerRegistry.getInstance().getFlurryService().logException(t);
    }
    
    // Also log it; fall back to the console when there is no logger.
    Logger l = LoggerService.getLogger();
    if (l != null) 
      l.error(t.getMessage(), t);
    else 
      t.printStackTrace();
  }
  
  /**
   * Logged at warn level, not error. Unlike logException, it assumes LoggerService returns a
   * logger.
   */
  public static final void logError(String msg, Throwable t) {
    LoggerService.getLogger().warn(msg, t);
  }
  
  /**
   * Only the throwable's message is appended, so the stack trace is not logged; a null throwable
   * logs the bare message.
   */
  public static final void logWarning(String msg, Throwable t) {
    if (t != null)
      LoggerService.getLogger().warn(msg + ":" + t.getMessage());
    else
      LoggerService.getLogger().warn(msg);
  }
  
}
