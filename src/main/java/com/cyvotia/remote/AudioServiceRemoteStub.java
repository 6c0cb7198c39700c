package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the audio service's interface. The service runs in the app's process, so a
 * client always gets the local object back and no proxy exists.
 */
public abstract class AudioServiceRemoteStub extends Binder
  implements AudioServiceRemote
{
  public AudioServiceRemoteStub()
  {
    // This descriptor must equal the one asInterface queries, or every lookup returns null.
    attachInterface(this, "com.cyvotia.remote.IAudioServiceRemote");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  /**
   * Null for a null binder or one from another process.
   */
  public static AudioServiceRemote asInterface(IBinder binder)
  {
    if (binder == null)
    {
      return null;
    }
    IInterface local = binder.queryLocalInterface("com.cyvotia.remote.IAudioServiceRemote");
    // A local object that does not implement AudioServiceRemote also gives null rather than a cast
    // error.
    return (local instanceof AudioServiceRemote) ? (AudioServiceRemote) local : null;
  }
}
