/*
 * Binder interface with one state read and one two-int update, and either call may throw
 * RemoteException.
 */
package com.lannovio.scheduler.status;

import android.os.IInterface;
import android.os.RemoteException;

public interface CoreAppStatus extends IInterface {
   int getState() throws RemoteException;

   boolean updateState(int first, int second) throws RemoteException;
}
