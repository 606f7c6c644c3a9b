/*
 * Client side of the payment-status binder channel. Each call writes the descriptor
 * "com.drararo.payment.scheduler.IWallpaperPaymentStatus" and its arguments into a pooled Parcel,
 * sends it through the remote IBinder and reads the reply. The transaction codes (2 for getState,
 * 1 for updateState) and the argument order must match what PaymentStatusStub.onTransact reads.
 */
package com.drararo.payment.scheduler;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PaymentStatusProxy implements PaymentStatus {
   private IBinder remote;

   PaymentStatusProxy(IBinder remote) {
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
         data.writeInterfaceToken("com.drararo.payment.scheduler.IWallpaperPaymentStatus");
         this.remote.transact(2, data, reply, 0);
         // Flags 0 make transact wait for the reply. readException rethrows any exception the
         // remote side recorded, before the state int is read.
         reply.readException();
         state = reply.readInt();
      } finally {
         // Both parcels go back to the pool here, even when transact or readException throws.
         reply.recycle();
         data.recycle();
      }

      return state;
   }

   @Override
   public final boolean updateState(int sec_state, int cant_pay) throws RemoteException {
       Parcel data = Parcel.obtain();
       Parcel reply = Parcel.obtain();

       boolean result;
       try {
           data.writeInterfaceToken("com.drararo.payment.scheduler.IWallpaperPaymentStatus");
           // sec_state goes in before cant_pay because the stub reads its two ints in that order.
           data.writeInt(sec_state);
           data.writeInt(cant_pay);
           this.remote.transact(1, data, reply, 0);
           reply.readException();
           // The stub writes 1 or 0, and any nonzero int counts as true.
           result = reply.readInt()!=0;
       } finally {
           reply.recycle();
           data.recycle();
       }

       return result;
   }
}
