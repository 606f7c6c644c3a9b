package com.drararo.wallpaper.ipc;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface under the descriptor "com.drararo.wallpaper.service.IWPSService". setComponent
 * is transaction code 1.
 */
public interface WallpaperSettingService extends IInterface {
    void setComponent(ComponentName wallpaper) throws RemoteException;
}
