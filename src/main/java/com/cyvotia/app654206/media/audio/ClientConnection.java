/*
 * Completes AudioClient's binding. On connect it wraps the binder in the remote interface,
 * registers the client's callback, sends the stored URLs and title through init, and then tells
 * the listener it is connected; any failure is logged and passed to onError. On disconnect remote
 * is cleared, so client calls do nothing until a new connection arrives.
 */
package com.cyvotia.app654206.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.AudioServiceRemoteStub;
import com.cyvotia.app654206.errors.ErrorLogger;

final class ClientConnection implements ServiceConnection {

    final AudioClient client;

    ClientConnection(AudioClient client) {
        this.client = client;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            client.remote = AudioServiceRemoteStub.asInterface(binder);
            client.remote.registerCallback(client.callback);
            // The callback is registered first so errors reported during init reach the client.
            client.sendParameters();

            if (client.listener != null) {
                client.listener.onConnected();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            if (client.listener != null) {
                client.listener.onError(e.getMessage());
            }
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        client.remote = null;
    }
}
