/*
 * Turns the LoginTask outcome, delivered on the UI thread, into screen changes on the
 * LoginActivity. On success it replaces the login screen with MainActivity without animation. On
 * failure it stores the code, drops the progress dialog and shows the error dialog.
 */
package com.cyvotia.app654206.login;

import android.content.Intent;

import com.cyvotia.app654206.StateListener;
import com.cyvotia.app654206.activity.MainActivity;

final class LoginCallbackAdapter implements StateListener
{
    final SubmitClickListener clickListener;
    
    LoginCallbackAdapter(final SubmitClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onStateChanged()
    {
        Intent restartIntent = new Intent(clickListener.activity, MainActivity.class);
        // The no-animation flag and overridePendingTransition(0, 0) together remove both the
        // opening and the closing transition.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        clickListener.activity.startActivity(restartIntent);
        clickListener.activity.finish();
        clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onStateChangedTo(final int errorCode)
    {
        if (errorCode == 1)
        {                    
            // Clearing the password triggers LoginFieldWatcher, which disables the submit button
            // until the password is typed again.
            clickListener.activity.passwordField.setText("");
        }
        
        // This must be set before showDialog(1), because building that dialog reads errorCode to
        // pick its message.
        clickListener.activity.errorCode = errorCode;
        clickListener.activity.removeDialog(0);
        clickListener.activity.showDialog(1);
    }

}
