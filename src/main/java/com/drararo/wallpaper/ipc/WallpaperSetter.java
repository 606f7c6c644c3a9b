package com.drararo.wallpaper.ipc;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.widget.Toast;

/**
 * Binds to the service behind the action "drararo.intent.action.WALLPAPER_SETTING" and passes it
 * the component given to startSetting. This object is its own connection callback.
 */
public final class WallpaperSetter implements ServiceConnection {
    private ComponentName component;
    private WallpaperManager wallpaperManager;
    private Context context;
    private IBinder binder;

    public WallpaperSetter(Context context) {
        this.wallpaperManager = WallpaperManager.getInstance(context);
        this.context = context;
    }

    /**
     * The component is stored before binding because it is only read later, in onServiceConnected,
     * after the bind completes.
     */
    public final void startSetting(ComponentName component, IBinder binder) {
        this.component = component;
        this.binder = binder;
        this.context.bindService(
                new Intent("drararo.intent.action.WALLPAPER_SETTING"), this, Context.BIND_AUTO_CREATE
        );
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // A binder from this process hands back its own implementation. A binder from another
        // process is wrapped in a proxy that marshals the call.
        WallpaperSettingService settingService = service == null ? null
                : ((service.queryLocalInterface("com.drararo.wallpaper.service.IWPSService")
                   instanceof WallpaperSettingService)
                        ? (WallpaperSettingService)
                    service.queryLocalInterface("com.drararo.wallpaper.service.IWPSService")
                    : new WallpaperServiceProxy(service));
        // Any exception is only logged. The toast is then skipped.
        try {
            settingService.setComponent(component);
            Toast.makeText(context, "\u58c1\u7eb8\u8bbe\u7f6e\u6210\u529f !",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unbinds inside the callback once the call has returned or failed, so each bind
            // makes a single call.
            context.unbindService(this);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
