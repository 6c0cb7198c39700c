/*
 * Login screen with username and password fields and a submit button. The target URL comes from an
 * intent extra on first start and from the saved state after recreation. The helper listeners
 * share this activity's package-visible fields. LoginFieldWatcher enables the button,
 * SubmitClickListener starts the LoginTask, and LoginCallbackAdapter records the outcome. Dialog 0
 * is the progress notice; dialog 1 shows an error chosen by errorCode.
 */
package com.cyvotia.app654206.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * Lets the user enter a username and password and submit them to the login URL.
 */
public class LoginActivity extends BaseActivity
{
    String url;
    /**
     * Read from the config on every create; when true the submit listener swaps in a secure HTTP
     * client.
     */
    boolean secureLogin;
        
    EditText usernameField;
    EditText passwordField;
    Button submitButton;
    
    /**
     * Failure code from LoginTask: 1 means authenticated was false, 2 a bad server response, 3 an
     * SSLException and 4 other network errors. It is set before dialog 1 is shown.
     */
    int errorCode;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {        
        super.onCreate(savedInstanceState);
        
        // A null bundle means a fresh start, so the URL must come from the intent; after
        // recreation it comes from onSaveInstanceState.
        if (savedInstanceState == null)
        {
            Intent intent = getIntent();
            if (intent.hasExtra("com.cyvotia.app654206.UiExtra.URL"))
            {
                url = intent.getStringExtra("com.cyvotia.app654206.UiExtra.URL");
            }
            else
            {
                throw new InvalidParameterException();
            }
        }
        else
        {
            url = savedInstanceState.getString("com.cyvotia.app654206.UiExtra.URL");
        }
        
        // A blank URL is rejected on both paths, so url is non-blank for the rest of the
        // activity's life.
        if(url == null || url.trim().length() == 0)
        {
            throw new InvalidParameterException();
        }
        
        secureLogin = ManagerRegistry.getInstance().getConfig().getSettings().isSecureLogin();
        
        setContentView(R.layout.login_activity);
        
        usernameField = (EditText)findViewById(R.id.login_activity_username_field);
        passwordField = (EditText)findViewById(R.id.login_activity_password_field);
        submitButton = (Button)findViewById(R.id.login_activity_submission_button);
        
        // One watcher serves both fields, because it always rechecks the pair.
        LoginFieldWatcher watcher = new LoginFieldWatcher(this);
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);        
        // Saved under the same key used for the intent extra, so the restore path in onCreate
        // finds it.
        outState.putString("com.cyvotia.app654206.UiExtra.URL", url);
    }
    
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = null;        
        switch (id)
        {
            case 0:
            {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // The progress dialog cannot be cancelled by the user. It goes away only through
                // removeDialog(0) on failure or when the activity finishes after success.
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                dialog = pd;
                break;
            }
            case 1:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                
                String errorMessage;
                // Android builds a managed dialog once per id and reuses it until removeDialog, so
                // this message is chosen when dialog 1 is first built. Any code without its own
                // case, such as 0, falls to the general message.
                switch (errorCode)
                {
                    case 1:
                        errorMessage = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case 2:
                        errorMessage = getString(R.string.login_activity_server_error_notification);
                        break;
                    case 3:
                        errorMessage = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case 4:
                        errorMessage = getString(R.string.login_activity_network_error_notification);
                        break;
                    default:
                        errorMessage = getString(R.string.login_activity_general_error_notification);
                        break;
                }
                
                builder.setCancelable(false)
                	.setMessage(errorMessage)
                	.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissListener(this));
                	
                dialog = builder.create();
            }
        }
        
        // This is null for any id other than 0 or 1.
        return dialog;
    }
}
