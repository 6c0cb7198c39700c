// Stand-in for the Socialize social SDK: options of the action bar.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

    /** The stand-in's bar never adds a scroll view. */
    public void setAddScrollView(boolean addScrollView) {
    }
}
