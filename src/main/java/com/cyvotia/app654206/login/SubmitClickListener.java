/*
 * Handles a tap on the login button. It shows the progress dialog, then starts a LoginTask with
 * the current field text and a LoginCallbackAdapter. When the configuration asks for secure login,
 * it uses NetworkUtils' secure client. Each tap builds a new task and adapter.
 */
package com.cyvotia.app654206.login;

import android.view.View;

import com.cyvotia.app654206.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener
{
    final LoginActivity activity;
    
    SubmitClickListener(final LoginActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        LoginCallbackAdapter adapter = new LoginCallbackAdapter(this);
        // The progress dialog is shown first; the adapter removes it on failure, and the activity
        // closes on success.
        activity.showDialog(0);        
        
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        
        // The watcher keeps the button disabled while either field is blank, which stops the
        // LoginTask constructor from throwing here.
        LoginTask task = new LoginTask(activity.url, username, password, adapter);
        if (activity.secureLogin)
        {
            // The client must be swapped before execute below, because performLogin reads it on
            // the worker thread.
            task.setHttpClient(NetworkUtils.createSecureHttpClient());
        }
        task.execute();
    }
}
