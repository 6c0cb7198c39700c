package com.cyvotia.app654206.callback;

/**
 * Receives messages meant to be shown to the user.
 */
public interface MessageCallback {

  /**
   * Indicates that a message should be displayed at the discretion of the presentation
   * layer.
   * 
   * @param message - message that should be reported
   */
  void onMessage(String message);

}
