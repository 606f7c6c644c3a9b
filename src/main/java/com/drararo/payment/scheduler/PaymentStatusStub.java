/*
 * Service side of the payment-status binder channel, paired with PaymentStatusProxy. A subclass
 * supplies getState and updateState. onTransact checks the interface token, reads the arguments,
 * calls the matching method and writes the result back. asInterface gives callers either the local
 * object or a proxy.
 */
package com.drararo.payment.scheduler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PaymentStatusStub extends Binder implements PaymentStatus {
   public PaymentStatusStub() {
      // Registering under the descriptor lets queryLocalInterface in asInterface return this
      // object directly when caller and stub share a process.
      this.attachInterface(this, "com.drararo.payment.scheduler.IWallpaperPaymentStatus");
   }

   /**
    * Returns null for a null binder. Otherwise it returns the same-process implementation when the
    * descriptor matches, or else a new PaymentStatusProxy that forwards each call.
    */
   public static PaymentStatus asInterface(IBinder binder) {
       PaymentStatus status = null;
      if (binder != null) {
         IInterface iin = binder.queryLocalInterface("com.drararo.payment.scheduler.IWallpaperPaymentStatus");
         if (iin != null && iin instanceof PaymentStatus) {
            status = (PaymentStatus)iin;
         } else {
            status = new PaymentStatusProxy(binder);
         }
      }

      return status;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled=false;
      switch(code) {
      case 1:
         // enforceInterface rejects a parcel whose token differs from this descriptor, before any
         // argument is read.
         data.enforceInterface("com.drararo.payment.scheduler.IWallpaperPaymentStatus");
         int first = data.readInt();
         int second = data.readInt();
         boolean result = this.updateState(first, second);
         reply.writeNoException();
         // The boolean is sent as 1 or 0, and the proxy treats any nonzero value as true.
         reply.writeInt(result ? 1 : 0);
         handled=true;
         break;
      case 2:
         data.enforceInterface("com.drararo.payment.scheduler.IWallpaperPaymentStatus");
         int state = this.getState();
         reply.writeNoException();
         reply.writeInt(state);
         handled = true;
         break;
      // This code is answered with the descriptor string alone, without checking a token first.
      case 1598968902:
         reply.writeString("com.drararo.payment.scheduler.IWallpaperPaymentStatus");
         handled = true;
         break;
      default:
         // Codes not listed here fall through to Binder's default handling, which decides the
         // return value.
         handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
   }
}
