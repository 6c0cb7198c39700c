/*
 * Button listener that dismisses the dialog whose button was clicked; ErrorDialog uses it for its
 * OK button.
 */
package com.cyvotia.app654206.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    
    final DismissCallback callback = null;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
        }
    }
    
}
