package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a client makes on the audio service.
 */
public interface AudioServiceRemote extends IInterface
{
  public void init(String pageUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

  public String getCurrentUrl() throws RemoteException;

  /**
   * Position and duration are ints, while buffering is a float percentage.
   */
  public void seekTo(int position) throws RemoteException;

  public int getDuration() throws RemoteException;

  public float getBufferPercent() throws RemoteException;

  public boolean isPlaying() throws RemoteException;

  public void prepare() throws RemoteException;

  public void startProgress() throws RemoteException;

  public void stopProgress() throws RemoteException;

  public void start() throws RemoteException;

  public void pause() throws RemoteException;

  public void release() throws RemoteException;

  public void registerCallback(AudioServiceCallback callback) throws RemoteException;

  /**
   * Takes no callback to match, unlike registerCallback, so it cannot pick which registered one to
   * drop.
   */
  public void unregisterCallback() throws RemoteException;
}
