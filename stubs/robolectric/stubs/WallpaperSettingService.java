package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.IBinder;

import com.drararo.wallpaper.ipc.WallpaperServiceStub;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the market app's wallpaper-setting service (action
 * drararo.intent.action.WALLPAPER_SETTING), which can't be had here. Like it, it makes the
 * component it is handed the live wallpaper through WallpaperManager, holding the permission that
 * takes.
 */
public class WallpaperSettingService extends WallpaperServiceStub {
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void setComponent(ComponentName component) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(component);
	}
}
