/*
 * Sends the username and password as a form-encoded HTTP POST to the login URL. It reads the
 * boolean "authenticated" from the JSON reply. Every failure is mapped to an errorCode. The
 * outcome reaches the StateListener from onPostExecute on the UI thread: onStateChanged for
 * success, or onStateChangedTo with the code.
 */
package com.cyvotia.app654206.login;

import android.os.AsyncTask;

import com.cyvotia.app654206.StateListener;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.JsonUtil;
import com.cyvotia.app654206.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asynchronous task to send the login credentials to the remote server on a worker thread.
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean>
{
    private final String url;
    private final String username;
    private final String password;
    private final StateListener callback;
    /**
     * Written on the worker thread in performLogin and read in onPostExecute after it returns. It
     * is left at 0 only on success.
     */
    private int errorCode;
    
    private HttpClient httpClient = new DefaultHttpClient(); //plain client by default, may be replaced through setHttpClient
    
    public LoginTask(final String url, final String username, final String password, final StateListener callback)
    {
        // Blank values are refused here, so performLogin always has non-blank input.
        if(url == null || url.trim().length() == 0 ||
           username == null || username.trim().length() == 0 ||
           password == null || password.trim().length() == 0)
        {
            throw new InvalidParameterException();
        }        

        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        return performLogin();
    }
    
    @Override
    protected final void onPostExecute(Boolean loginSucceeded)
    {
        if (callback != null)
        {
            if (loginSucceeded.booleanValue())
            {                    
                callback.onStateChanged();
            }
            else
            { 
                // Every false result set one of the codes 1 to 4 before returning.
                callback.onStateChangedTo(errorCode);
            }
        }
    }
    
    private Boolean performLogin()
    {
        Boolean loginSucceeded = Boolean.FALSE;
        try
        {
            List<NameValuePair> postParams = new ArrayList<NameValuePair>(2);
            postParams.add(new BasicNameValuePair("username", username));
            postParams.add(new BasicNameValuePair("password", password));
            
            HttpPost post = new HttpPost(url);
            // The two pairs are URL-encoded into the request body.
            post.setEntity(new UrlEncodedFormEntity(postParams));
            
            LoggerService.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            
            HttpResponse resp = httpClient.execute(post);
            int statusCode = resp.getStatusLine().getStatusCode();
            // Any status NetworkUtils does not count as success gives code 2 without reading the
            // body.
            if (NetworkUtils.isSuccessStatusCode(statusCode))
            {
                LoggerService.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", Integer.valueOf(statusCode)));
                
                try
                {
                	// A missing key, a non-boolean value or text that is not JSON is caught below
                	// as code 2.
                	boolean authenticated = JsonUtil.parseJson(resp.getEntity().getContent()).getBoolean("authenticated");
                	if (authenticated)
                	{
                        loginSucceeded = Boolean.TRUE;
                        LoggerService.getLogger().debug("login succeeded");
                	}
                	else
                	{
                        errorCode = 1;
                        LoggerService.getLogger().debug("login failed due to invalid credentials");
                	}
                }
                catch (IOException ioException)
                {  
                    // This inner catch covers only reading the reply body, so a stream failure
                    // here counts as a server problem (2), not a network one.
                    errorCode = 2;
                    LoggerService.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
                }
                catch (Exception ex)
                {      
                    errorCode = 2;
                    LoggerService.getLogger().debug("login failed because the server response is not in the correct JSON format");
                }
            }
            else
            {
                errorCode = 2;
                LoggerService.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", Integer.valueOf(statusCode)));
            }
        }
        catch (ClientProtocolException cpe)
        {
            // This must come before the IOException catch, because ClientProtocolException is a
            // subclass of it.
            errorCode = 4;
            LoggerService.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", cpe.getMessage()));
        }
        catch (IOException ioe)
        {
            // SSLException is also an IOException, so it is separated here to give the distinct
            // code 3.
            if (ioe instanceof SSLException)
            {
                errorCode = 3;
                LoggerService.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", ioe.getMessage()));
            }
            else
            {
                errorCode = 4;
                LoggerService.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", ioe.getMessage()));
            }
        }
        
        return loginSucceeded;            
    }
    
    /**
     * Must be called before execute, since performLogin uses whatever client the field holds.
     */
    public final void setHttpClient(final HttpClient client)
    {
        httpClient = client;
    }
}
