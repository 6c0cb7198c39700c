/*
 * Picks an id one above the largest child id of a ViewGroup.
 */
package com.cyvotia.app654206.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewIdUtil {
    
    public static int nextChildId(View view) {
        int myId = Integer.MAX_VALUE;
        if (view instanceof ViewGroup) {
            // Starting at 0 ignores negative ids such as View.NO_ID, so an empty group gives 1.
            // Example: children with ids 3, 7 and -1 give 8.
            int maxId = 0;
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                int childId = child.getId();
                if (childId > maxId) {
                    maxId = childId;
                }
            }
            // Keeps the +1 from overflowing; a non-group view or a child holding Integer.MAX_VALUE
            // yields Integer.MAX_VALUE.
            if (maxId < Integer.MAX_VALUE) {
                myId = maxId + 1;
            }
        }
        return myId;
    }
    
}
