/*
 * Declares two callbacks for a state change, one without and one with the new integer state.
 */
package com.cyvotia.app654206;

public interface StateListener {
    
    public void onStateChanged() ;
    public void onStateChangedTo(int state);
}
