/*
 * Checked exception for application errors, optionally wrapping a cause.
 */
package com.cyvotia.app654206.errors;

public class AppException extends Exception {

  public AppException() {
    super();
  }

  public AppException(Throwable e) {
    super(e);
  }

}
