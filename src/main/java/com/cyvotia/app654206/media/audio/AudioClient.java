/*
 * Client-side handle for the audio service. open stores the track details, starts the service so
 * it can keep running without a binding, and binds; ClientConnection later fills in remote,
 * registers the callback and sends the stored details. Most methods forward to remote and log any
 * exception, so a call made before the connection arrives does nothing useful. stop releases the
 * player and stops the service only when nothing is playing, then unbinds, which lets playback
 * continue after the client leaves.
 */
package com.cyvotia.app654206.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.AudioServiceRemote;
import com.cyvotia.app654206.errors.ErrorLogger;

public final class AudioClient {

    private Intent serviceIntent = null;
    private Context context;
    /**
     * Set by ClientConnection on connect and cleared on disconnect; null until then.
     */
    AudioServiceRemote remote = null;
    private boolean bound = false;
    PlaybackListener listener = null;
    /**
     * Highest buffered fraction seen, kept by ServiceCallback.
     */
    float bufferPercent = 0;

    private String mediaUrl;
    private String pageUrl;
    private String title;
    private String currentUrl;
    private String entryUrl;

    /**
     * True after a successful bind request and until release, so release talks to the service at
     * most once per open.
     */
    private boolean connected = false;

    /**
     * Passed to the service on connect; its events reach the listener.
     */
    final AudioServiceCallbackStub callback = new ServiceCallback(this);
    private ServiceConnection connection = new ClientConnection(this);

    public final String getCurrentUrl() {
        if (remote != null) {
            try {
                return remote.getCurrentUrl();
            } catch (RemoteException e) {
                ErrorLogger.logException(e);
            }
        }
        // Falls back to the media URL given to open when there is no connection or the remote call
        // fails.
        return currentUrl;
    }

    public final void open(final Context context, final String pageUrl, final String title,
                           final String entryUrl, final String mediaUrl, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.pageUrl = pageUrl;
        this.title = title;

        currentUrl = mediaUrl;

        this.entryUrl = entryUrl;

        serviceIntent = new Intent(context, AudioService.class);

        // Started as well as bound so the service outlives the binding once unbound.
        context.startService(serviceIntent);
        this.context = context;
        // A true result only means binding was requested; remote is set later when the connection
        // arrives.
        if (!bindToService()) {
            if (listener != null) {
                listener.onError("Failed to bind to audio service");
            }
        } else {
            connected = true;
        }

    }

    public final float getBufferPercent() {
        try {
            if (remote != null) {
                return remote.getBufferPercent();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);

        }
        return 0;
    }

    public final int getDuration() {
        try {
            if (remote != null) {
                return remote.getDuration();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return 0;
    }


    public final boolean isPlaying() {
        try {
            return remote != null && remote.isPlaying();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return false;
    }

    public final void startProgress() {
        try {
            if (remote != null) {
                remote.startProgress();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }


    public final void stopProgress() {
        try {
            if (remote != null) {
                remote.stopProgress();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Unlike start, pause and seek, a failure here is also passed to the listener.
     */
    public final void prepare() {
        try {
            remote.prepare();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public final void start() {
        try {
            remote.start();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public final void release() {
        if (connected) {
            try {
                remote.release();
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            connected = false;
        }
    }

    public final void stop() {
        // While playing, the service is kept alive and only the binding is dropped.
        if (!isPlaying()) {
            release();
            context.stopService(serviceIntent);
        }
        unbindFromService();
    }

    public final void pause() {
        try {
            remote.pause();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public final void seek(final int value) {
        try {
            remote.seekTo(value);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Called by ClientConnection once remote is available; sends the details stored by open.
     */
    final void sendParameters() {
        try {
            remote.init(pageUrl, mediaUrl, title, entryUrl);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public final boolean bindToService() {
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindFromService() {
        if (bound) {
            if (remote != null) {
                try {
                    // Removes the service's callback before unbinding so no further events are
                    // sent to this client.
                    remote.unregisterCallback();
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }


}
