/*
 * Keeps the login submit button enabled only while both the username and the password fields hold
 * non-blank text. It is attached to both fields and reacts after each edit.
 */
package com.cyvotia.app654206.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher
{
    final LoginActivity activity;
    
    LoginFieldWatcher(final LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s)
    {
        // Both fields are read on every edit, so a change to either one rechecks the pair.
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
       
        //make sure the user can never submit the login credentials without any username or password
        if (username == null || username.trim().length() == 0 ||
            password == null || password.trim().length() == 0)
        {
            // A value of only spaces counts as empty, so "  " leaves the button disabled. This
            // matches the blank check in LoginTask's constructor, which would otherwise throw.
            activity.submitButton.setEnabled(false);
        }
        else
        {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        //nothing to do
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //nothing to do
    }
}
