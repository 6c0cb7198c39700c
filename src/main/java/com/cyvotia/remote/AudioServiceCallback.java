package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service reports to its client, in transaction code order (1 to 10).
 */
public interface AudioServiceCallback extends IInterface
{
  public void onStarted() throws RemoteException;

  public void onPaused() throws RemoteException;

  public void onStopped() throws RemoteException;

  /**
   * Progress and buffering arrive as float percentages, so fractional values are possible.
   */
  public void onProgress(float percent) throws RemoteException;

  public void onBuffering(float percent) throws RemoteException;

  public void onResumed() throws RemoteException;

  public void onPrepared() throws RemoteException;

  public void onError(String error) throws RemoteException;

  public void onSeekComplete() throws RemoteException;

  /**
   * Last of the ten events in code order.
   */
  public void onCompleted() throws RemoteException;
}
