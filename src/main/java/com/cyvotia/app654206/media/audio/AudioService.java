/*
 * Started and bound service that owns the MediaPlayer and the state AudioBinder works on.
 * onStartCommand returns START_STICKY so the system may restart it. The service is the player's
 * listener for prepared, buffering, seek-complete and completion events and forwards each to the
 * registered callback, dropping it when none is registered. Buffering is forwarded only when it
 * rises, converted from 0 to 100 into a fraction.
 */
package com.cyvotia.app654206.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.AudioServiceCallback;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.media.ProgressThread;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * A string resource id reused as the notification id so start, resume and cancel all address
     * the same notification.
     */
    int notificationId = R.string.audio_service_started;
    NotificationManager notificationManager;
    MediaPlayer player;
    String title;
    String lastMediaUrl;
    String pageUrl;
    String entryUrl;

    AudioServiceCallback listener;
    String mediaUrl;

    /**
     * Highest buffer percent forwarded for the current player; reset by the binder on prepare and
     * release.
     */
    float bufferPercent = 0;
    private final AudioBinder binder = new AudioBinder(this);

    ProgressThread progressThread;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        LoggerService.getLogger().info("MediaPlayerService onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // cancelNotification relies on this being set, so it must not run before onCreate.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        LoggerService.getLogger().info("MediaPlayerService onDestroy");
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                reportError(e);
            }
        }
        cancelNotification();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    public void onPrepared(MediaPlayer player) {
        if (listener != null) {
            try {
                listener.onPrepared();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (listener != null) {
            // For example, after 40 an update of 35 is dropped and 50 is sent as 0.5; the value is
            // kept only while a callback is registered.
            if (bufferPercent < percent) {
                bufferPercent = percent;
                try {
                    listener.onBuffering((float) percent / 100);
                } catch (RemoteException e) {
                    reportError(e);
                }
            }
        }
    }

    public void onSeekComplete(MediaPlayer player) {
        if (listener != null) {
            try {
                listener.onSeekComplete();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    public void onCompletion(MediaPlayer player) {
        if (listener != null) {
            try {
                listener.onCompleted();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    /**
     * Logs and passes the message to the callback; a failure delivering it is only logged.
     */
    final void reportError(Exception e) {
        ErrorLogger.logException(e);
        if (listener != null) {
            try {
                listener.onError(e.getMessage());
            } catch (RemoteException ex) {
                ErrorLogger.logException(ex);
            }
        }
    }

    final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }
}
