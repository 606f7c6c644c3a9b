package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this class, which the
 * SDK 35 jar lacks. An empty placeholder lets WallpaperManager load.
 */
public final class WallpaperDescription {
}
