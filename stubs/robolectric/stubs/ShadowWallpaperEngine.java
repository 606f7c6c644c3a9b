package stubs;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix, not app code: Robolectric never attaches a wallpaper engine to a host, so isPreview
 * throws; an engine that no host attached is not a preview.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	@Implementation
	protected boolean isPreview() {
		return false;
	}
}
