/*
 * Server-side half of the setting interface. onTransact answers the interface query with the
 * descriptor. It reads transaction code 1 in the order the proxy writes it and hands the component
 * to the subclass's setComponent. Any other code goes to Binder's default handling.
 */
package com.drararo.wallpaper.ipc;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WallpaperServiceStub extends Binder implements WallpaperSettingService {
    public WallpaperServiceStub() {
        // Registering the interface lets queryLocalInterface return this object to callers in the
        // same process, so they call it directly without parceling.
        this.attachInterface(this, "com.drararo.wallpaper.service.IWPSService");
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // The reply carries the interface descriptor.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.drararo.wallpaper.service.IWPSService");
                return true;
            case 1:
                // Throws SecurityException when the parcel's leading token is not this descriptor.
                data.enforceInterface("com.drararo.wallpaper.service.IWPSService");
                // A flag of 0 means the proxy sent a null component, and no ComponentName is read.
                this.setComponent(
                        0 != data.readInt()
                        ? ComponentName.CREATOR.createFromParcel(data) : null
                );
                reply.writeNoException();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
