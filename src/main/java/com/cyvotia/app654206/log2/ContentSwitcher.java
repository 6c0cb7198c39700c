/*
 * Switches a ViewFlipper inside an Activity between its child views with fade animations, and maps
 * view type names to view ids. initialize looks up the flipper with id main_content_flipper. It
 * must at least record the Activity before showView or showViewWithTag is called. Both of those
 * look the flipper up again if it was not found, then display the requested child. idForName is
 * static and needs no instance.
 */
package com.cyvotia.app654206.log2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app654206.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentSwitcher extends ServiceBase {
    
	private Activity activity;
    private ViewFlipper flipper;
    
    /**
     * Values are boxed Integers that idForName unboxes; TreeMap lookups compare keys exactly, so
     * the names are case-sensitive.
     */
    private static final Map viewIds = new TreeMap();
    static {
    	// pairs of view type name -> view id
    	viewIds.put("album", R.id.albumview);
    	viewIds.put("rss", R.id.feedview);
    	viewIds.put("message", -101);
    	viewIds.put("html", -100);
    }
    
    @Override
    protected final boolean initialize(Context context) {
        // The ContentSwitcher can only be initialized in the context of an Activity
        boolean result;
        // Returns true only when the context is an Activity whose layout holds the flipper; any
        // other context leaves activity unset and fails.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
            if (this.flipper != null) {
                this.flipper.setInAnimation(context, android.R.anim.fade_in);
                this.flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            result = (this.flipper != null);
        } else {
            result = false;
        }
        
        return result;
    }
    
	public final View showView(int viewId) {

        return showViewWithTag(viewId, null);
    }
	
	public final View showViewWithTag(int viewId, Object ... args) {

        ensureFlipper();
        ensureFlipper();
        // findViewById searches all descendants, but indexOfChild finds only direct children, so
        // the id must belong to an immediate child of the flipper for its position to be found.
        View view = this.flipper.findViewById(viewId);
        if (args != null) {
        	// The tag becomes the whole args array, not its first element; showView passes null,
        	// so any earlier tag is left in place.
        	view.setTag(args);
        }
        int index = this.flipper.indexOfChild(view);
        LoggerService.getLogger().info("Showing view " + viewId + " at index " + index);
        this.flipper.setDisplayedChild(index);

        return view;
	}
	
	public static int idForName(String name) {
		// A null or unknown name falls back to the feed view id.
		int id = R.id.feedview;
		if (name != null && viewIds.containsKey(name)) {
			id = (Integer) viewIds.get(name);
		}
		return id;
	}
	
    private void ensureFlipper() {
        if (this.flipper == null) {
            if (this.activity != null) {
                this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
            }
        }
    }
    
}
