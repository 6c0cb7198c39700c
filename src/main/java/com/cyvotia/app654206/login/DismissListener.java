/*
 * Closes the login error dialog when its button is pressed; onClick does not use the stored
 * activity.
 */
package com.cyvotia.app654206.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    final LoginActivity activity;
    
    DismissListener(final LoginActivity activity)
    {        
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }    
}
