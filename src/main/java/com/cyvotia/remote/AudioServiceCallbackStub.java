/*
 * Receives binder transactions for an audio-service callback interface and turns each numbered
 * code into a call on the matching abstract callback that a subclass implements. The constructor
 * registers this object under the interface descriptor. For codes 1 to 10 it checks the parcel's
 * interface token, reads any float or string argument, invokes the callback and writes an empty
 * no-exception reply. Unrecognized codes fall through to Binder's default handling.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AudioServiceCallbackStub extends Binder
  implements AudioServiceCallback
{
  public AudioServiceCallbackStub()
  {
    // After this, queryLocalInterface with this descriptor returns this object, so in-process
    // callers skip parceling.
    attachInterface(this, "com.cyvotia.remote.IAudioServiceCallback");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
      // Throws SecurityException when the caller's token names another interface, before any
      // callback runs.
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onStarted();
      reply.writeNoException();
      break;
    case 2:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onPaused();
      reply.writeNoException();
      break;
    case 3:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onStopped();
      reply.writeNoException();
      break;
    case 4:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      // Codes 4 and 5 read one float and code 8 reads one string; reads must match the order the
      // caller wrote them.
      onProgress(data.readFloat());
      reply.writeNoException();
      break;
    case 5:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onBuffering(data.readFloat());
      reply.writeNoException();
      break;
    case 6:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onResumed();
      reply.writeNoException();
      break;
    case 7:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onPrepared();
      reply.writeNoException();
      break;
    case 8:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onError(data.readString());
      reply.writeNoException();
      break;
    case 9:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onSeekComplete();
      reply.writeNoException();
      break;
    case 10:
      data.enforceInterface("com.cyvotia.remote.IAudioServiceCallback");
      onCompleted();
      reply.writeNoException();
      break;
    // report the interface descriptor
    case IBinder.INTERFACE_TRANSACTION:
      reply.writeString("com.cyvotia.remote.IAudioServiceCallback");
      break;
    default:
      // Unknown codes return whatever the Binder default handling returns.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
