/*
 * Abstract wallpaper service base that holds a readiness flag and a base width of 320.
 */
package com.drararo.wallpaper.pond;

import android.service.wallpaper.WallpaperService;

public abstract class PondService extends WallpaperService {
    private boolean ready = false;
    private int baseWidth = 320;
}
