/*
 * Client-side binder proxy for the setting interface. setComponent writes the interface descriptor
 * and the component into a parcel, sends transaction code 1 to the remote binder and waits for the
 * reply. It relies on the stub's onTransact to read the fields in the same order.
 */
package com.drararo.wallpaper.ipc;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class WallpaperServiceProxy implements WallpaperSettingService {
    private IBinder remote;

    WallpaperServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void setComponent(ComponentName component) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.drararo.wallpaper.service.IWPSService");
            // A leading int of 1 or 0 tells the receiver whether a ComponentName follows, so a
            // null component survives the round trip.
            if (component != null) {
                data.writeInt(1);
                component.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(1, data, reply, 0);
            // Rethrows here any exception the remote side wrote into the reply, so remote failures
            // reach the caller.
            reply.readException();
        } finally {
            // Both parcels come from a pool and go back in finally, even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
