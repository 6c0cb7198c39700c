/*
 * Holds the integer result code a loader sets and its callers read.
 */
package com.cyvotia.app654206.net;

public interface Status {

    public void setStatus(int status);
    public int getStatus();
}
