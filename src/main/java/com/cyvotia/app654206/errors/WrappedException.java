/*
 * Final subclass of AppException whose constructors only pass an optional cause upward.
 */
package com.cyvotia.app654206.errors;

public final class WrappedException extends AppException {

  public WrappedException() {
    super();
  }

  public WrappedException(Throwable e) {
    super(e);
  }

}
