package com.cyvotia.app654206.callback;

/**
 * Callback that is notified about the progress and outcome of a request.
 */
public interface ResultCallback extends MessageCallback {

  /**
   * Reports an error for a request.
   * 
   * @param e - exception that should be reported
   */
  void onError(Exception e, Integer requestCode);

  /**
   * Reports the result of a request.
   * 
   * @param result - result that should be reported
   */
  void onSuccess(Object result, Integer requestCode);

  /**
   * Reports progress of a request.
   * 
   * @param message - message that should be reported
   */
  void onUpdate(Object message, Integer requestCode);

}
