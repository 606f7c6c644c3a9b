/*
 * Service side of a binder channel using the descriptor
 * "com.android.coreapp.scheduler.IWallpaperCoreAppStatus", paired with StatusProxy. A subclass
 * implements getState and updateState. onTransact checks the token, reads the arguments, calls the
 * method and writes a no-exception marker followed by the result. asInterface picks between the
 * local object and a proxy.
 */
package com.lannovio.scheduler.status;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CoreAppStatusStub extends Binder implements CoreAppStatus {
   public CoreAppStatusStub() {
      // attachInterface makes queryLocalInterface return this object for callers in the same
      // process.
      this.attachInterface(this, "com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
   }

   /**
    * A null binder yields null. A matching local interface is returned as is, and any other binder
    * is wrapped in a new StatusProxy.
    */
   public static CoreAppStatus asInterface(IBinder binder) {
      CoreAppStatus status = null;
      if (binder != null) {
         IInterface iin = binder.queryLocalInterface("com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
         if (iin != null && iin instanceof CoreAppStatus) {
            status = (CoreAppStatus)iin;
         } else {
            status = new StatusProxy(binder);
         }
      }

      return status;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled=false;
      switch(code) {
      case 1:
         // The token check comes before reading, so a parcel for another interface is rejected
         // before its two ints are read.
         data.enforceInterface("com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
         int first = data.readInt();
         int second = data.readInt();
         boolean result = this.updateState(first, second);
         reply.writeNoException();
         // Encodes the boolean as 1 or 0, which StatusProxy.updateState decodes as nonzero.
         reply.writeInt(result ? 1 : 0);
         handled=true;
         break;
      case 2:
         data.enforceInterface("com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
         int state = this.getState();
         reply.writeNoException();
         reply.writeInt(state);
         handled = true;
         break;
      // Replies with the descriptor string only, with no token check and no no-exception marker.
      case 1598968902:
         reply.writeString("com.android.coreapp.scheduler.IWallpaperCoreAppStatus");
         handled = true;
         break;
      default:
         // Any other code goes to Binder's own onTransact, and its result is returned unchanged.
         handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
   }
}
