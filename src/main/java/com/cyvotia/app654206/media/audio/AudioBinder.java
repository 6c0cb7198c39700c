/*
 * Implements the audio service's remote interface by working directly on AudioService's fields:
 * the player, URLs, title, listener, progress thread and buffer percent. The usual order is init
 * to store the URLs, then prepare to build a fresh MediaPlayer that prepares asynchronously with
 * the service as its listener, then start once onPrepared has been reported. start plays, posts
 * the notification, records the playing URL and starts the progress thread. Several methods
 * recover from an IllegalStateException by calling prepare, which releases the player and rebuilds
 * it from mediaUrl. Failures go to the registered callback through reportError.
 */
package com.cyvotia.app654206.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.remote.AudioServiceCallback;
import com.cyvotia.remote.AudioServiceRemoteStub;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.FeedLaunchActivity;
import com.cyvotia.app654206.activity.MainActivity;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.StringUtil;

final class AudioBinder extends AudioServiceRemoteStub {

    final AudioService service;

    AudioBinder(AudioService service) {
        this.service = service;
    }

    public final void init(String pageUrl, String mediaUrl, String title, String entryUrl) {
        try {

            LoggerService.getLogger().info("MediaPlayerService init for " + entryUrl);
            // The previous URL is kept only while it plays, so getCurrentUrl can keep returning
            // the playing track until start runs, but never a track that was not started.
            if (!StringUtil.isBlank(service.mediaUrl) && isPlaying()) {
                service.lastMediaUrl = service.mediaUrl;
            }

            service.mediaUrl = mediaUrl;
            service.pageUrl = pageUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        } catch (Exception ex) {
            service.reportError(ex);
        }

    }

    public final String getCurrentUrl() {
        // Returns the last started URL when one is recorded, else the one from init; e.g. after
        // playing A then calling init with B, this still returns A.
        return (StringUtil.isBlank(service.lastMediaUrl)) ? service.mediaUrl : service.lastMediaUrl;
    }

    public final void seekTo(int position) {
        try {
            if (service.player != null) {
                service.player.seekTo(position);
            }
        } catch (Exception e) {
            // The player is rebuilt before the error is reported, so after a failed seek it must
            // be prepared and started again.
            prepare();
            service.reportError(e);
        }
    }

    /**
     * Returns 0 both with no player and when the player is in a bad state; in the second case the
     * player is also rebuilt.
     */
    public final int getDuration() {
        if (service.player != null) {
            try {
                return service.player.getDuration();
            } catch (IllegalStateException e) {
                prepare();
            }
        }
        return 0;
    }

    public final float getBufferPercent() {
        return service.bufferPercent;
    }

    public final boolean isPlaying() {
        try {
            return service.player != null && service.player.isPlaying();
        } catch (IllegalStateException e) {
            // A player in a bad state is rebuilt, and this reports not playing.
            prepare();
        }
        return false;
    }


    public final void prepare() {
        try {
            if (service.player != null) {
                // Release also cancels the notification, reports onStopped and stops the progress
                // thread before the new player replaces the old one.
                release();
            }

            // Reset so the service's rule of forwarding only rising buffer values starts again
            // from zero for the new player.
            service.bufferPercent = 0;
            service.player = new MediaPlayer();
            service.player.setOnPreparedListener(service);
            service.player.setOnBufferingUpdateListener(service);
            service.player.setOnSeekCompleteListener(service);
            service.player.setOnCompletionListener(service);
            service.player.setDataSource(service, Uri.parse(service.mediaUrl));
            // Returns at once; the service's onPrepared then tells the callback the player is
            // ready to start.
            service.player.prepareAsync();

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    public final void startProgress() {
        startProgressThread();
    }

    public final void stopProgress() {
        if (service.progressThread != null) {
            service.progressThread.stopThread();
            service.progressThread = null;
        }
    }

    public final void start() {
        try {
            if (service.player != null) {
                service.player.start();

                // Any earlier notification is removed before the new one is posted under the same
                // id.
                service.cancelNotification();

                final CharSequence text = service.getText(R.string.audio_service_started);
                final Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
                Intent intent;

                // With an entry URL, the notification opens FeedLaunchActivity with the page URL
                // and entry URL as extras; otherwise it opens MainActivity.
                if (!StringUtil.isBlank(service.entryUrl)) {
                    intent = new Intent(service, FeedLaunchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", service.pageUrl);
                    bundle.putString("entry_url", service.entryUrl);

                    LoggerService.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(service, MainActivity.class);
                }

                final PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                        268500992);

                notification.setLatestEventInfo(service, service.title,
                        service.getText(R.string.audio_service_hint), contentIntent);

                service.notificationManager.notify(service.notificationId, notification);

                if (service.listener != null) {
                    service.listener.onStarted();
                }

                // Recorded only after a successful start, so getCurrentUrl names the track
                // actually played.
                service.lastMediaUrl = service.mediaUrl;

                startProgressThread();

            }
        } catch (Exception e) {
            service.reportError(e);
            // Reported first, then the player is rebuilt from mediaUrl.
            prepare();
        }
    }

    private void startProgressThread() {
        // A new thread is made only when there is none or the last one has stopped, so repeated
        // calls do not start parallel pollers.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.player != null) {
                service.progressThread = new AudioProgressThread(this, service.player);
                service.progressThread.start();
            }
        }
    }

    public final void pause() {
        try {
            if (service.player != null) {
                // The progress thread is left running; it only reports while the player is
                // playing.
                service.player.pause();
                service.cancelNotification();

                if (service.listener != null) {
                    service.listener.onPaused();
                }
            }
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Unlike start, errors propagate to the caller, no progress thread is started, lastMediaUrl is
     * unchanged and the callback gets onResumed.
     */
    public final void resume() throws RemoteException {
        if (service.player != null) {
            service.player.start();

            service.cancelNotification();

            final CharSequence text = service.getText(R.string.audio_service_started);
            final Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
            Intent intent;

            if (!StringUtil.isBlank(service.entryUrl)) {
                intent = new Intent(service, FeedLaunchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", service.pageUrl);
                bundle.putString("entry_url", service.entryUrl);

                LoggerService.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
                intent.putExtras(bundle);
            } else {
                intent = new Intent(service, MainActivity.class);
            }

            final PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                    268500992);

            notification.setLatestEventInfo(service, service.title,
                    service.getText(R.string.audio_service_hint), contentIntent);

            service.notificationManager.notify(service.notificationId, notification);

            if (service.listener != null) {
                service.listener.onResumed();
            }
        }
    }

    public final void release() {
        try {
            if (service.player != null) {
                service.player.release();
                service.cancelNotification();
                if (service.listener != null) {
                    service.listener.onStopped();
                }
                if (service.progressThread != null) {
                    service.progressThread.stopThread();
                    service.progressThread = null;
                }
            }
            // Reset even when there is no player.
            service.bufferPercent = 0;
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    public final void registerCallback(AudioServiceCallback callback) {
        // Only one callback is held; registering replaces any earlier one.
        service.listener = callback;
    }

    public final void unregisterCallback() {
        service.listener = null;
    }


}
