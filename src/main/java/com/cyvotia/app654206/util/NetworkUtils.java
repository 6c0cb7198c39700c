package com.cyvotia.app654206.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app654206.errors.ErrorLogger;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Connectivity checks and HTTP clients.
 */
public final class NetworkUtils {

    /**
     * A missing setting counts as off.
     */
    public static final boolean isAirplaneModeOn(Context context) {
        // The setting moved to Settings.Global in API level 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True when the active network is connected.
     */
    public static final boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected or still connecting, so a request may be tried.
     */
    public static final boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True when airplane mode is off and the active network is connected.
     */
    public static final boolean isConnected(Context context) {
        return !isAirplaneModeOn(context) && isNetworkConnected(context);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * Any 2xx counts: 204 is a success, while 199 and 300 are not.
     */
    public static final boolean isSuccessStatusCode(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Same as createSecureHttpClient. Each call builds a new client with its own connection
     * manager.
     */
    public static final HttpClient createHttpClient() {
        return createTlsHttpClient();
    }

    public static final HttpClient createSecureHttpClient() {
        return createTlsHttpClient();
    }

    /**
     * A default client whose https scheme goes through TlsSocketFactory; if that factory cannot be
     * built, the error is logged and the client keeps its standard https scheme.
     */
    private static HttpClient createTlsHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // A KeyStore must be loaded before use. Loading from null gives an empty store of the
            // platform's default type.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            // Registering under "https" replaces the default scheme of that name, with 443 as the
            // port for URLs that give none.
            client.getConnectionManager().getSchemeRegistry().register(
                    new Scheme("https", new TlsSocketFactory(trustStore), 443));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return client;
    }

}
