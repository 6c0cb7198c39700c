/*
 * Lets a caller ask whether some piece of work has finished.
 */
package com.cyvotia.app654206.cache;

public interface Checkable {
    public boolean isDone();
}
