/*
 * Cross-process client for CoreAppStatus. Each method builds a request parcel headed by the
 * descriptor "com.android.coreapp.scheduler.IWallpaperCoreAppStatus", sends it synchronously
 * through the remote binder and reads the reply. Codes 2 and 1 and the argument order mirror
 * CoreAppStatusStub.onTransact.
 */
package com.lannovio.scheduler.status;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class StatusProxy implements CoreAppStatus {
   private IBinder remote;

   StatusProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final int getState() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int state;
      try {
         data.writeInterfaceToken("com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
         // Flags 0 make this a blocking call. readException turns an exception recorded by the
         // remote side into a thrown one before the int is read.
         this.remote.transact(2, data, reply, 0);
         reply.readException();
         state = reply.readInt();
      } finally {
         // The finally block returns both pooled parcels whether the call succeeds or throws.
         reply.recycle();
         data.recycle();
      }

      return state;
   }

   @Override
   public final boolean updateState(int first, int second) throws RemoteException {
       Parcel data = Parcel.obtain();
       Parcel reply = Parcel.obtain();

       boolean result;
       try {
           data.writeInterfaceToken("com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
           // first is written before second to match the order the stub reads them.
           data.writeInt(first);
           data.writeInt(second);
           this.remote.transact(1, data, reply, 0);
           reply.readException();
           // Nonzero means true; the stub sends 1 or 0.
           result = reply.readInt()!=0;
       } finally {
           reply.recycle();
           data.recycle();
       }

       return result;
   }
}
