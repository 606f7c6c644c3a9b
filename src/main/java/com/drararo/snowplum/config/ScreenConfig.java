/*
 * Holds static display settings for the wallpaper: detectScreen records one of three fixed
 * resolutions, and getScreenWidth and other classes such as TextSprite read the stored type to
 * pick sizes. The resource lookups map small integer choices to raw image ids, falling back to the
 * first image for any unmatched value, including negatives. The layout tables and state frames are
 * constants built once when the class loads.
 */
package com.drararo.snowplum.config;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.drararo.snowplum.R;
import com.drararo.wallpaper.SpriteFrame;
import com.drararo.wallpaper.util.ImageCache;

public final class ScreenConfig {

    /**
     * Starts as HVGA and keeps its last value when detectScreen sees an unlisted size, so a
     * display that matches nothing is treated as HVGA or as the earlier match.
     */
    private static int screenType = 0;

    private static long intervalMillis = 5000;

    public static final class ScreenType {
        public static final int HVGA = 0;
        public static final int WVGA = 1;
        public static final int QVGA = 2;
    }

    /**
     * Both layout tables have 13 rows of three ints.
     */
    public static final int[][] layoutPrimary = {
    { 176, 76, 6 },
            { 110, 51, 5 },
            { 98, 98, 6 },
            { 87, 47, 2 },
            { 75, 110, 3 },
            { 32, 110, 1 },
            { 244, 37, 1 },
            { 242, 12, 6 },
            { 270, 101, 6 },
            { 248, 102, 2 },
            { 310, 125, 6 },
            { 250, 175, 6 },
            { 192, 195, 3 } };

    public static final int[][] layoutSecondary = {
    { 265, 114, 6 },
            { 172, 85, 5 },
            { 131, 66, 1 },
            { 142, 150, 2 },
            { 108, 165, 6 },
            { 52, 165, 1 },
            { 370, 18, 6 },
            { 364, 59, 3 },
            { 427, 122, 6 },
            { 373, 152, 2 },
            { 432, 193, 6 },
            { 375, 240, 6 },
            { 293, 290, 3 } };

    /**
     * Built in the static initializer, so ImageCache must be able to load bitmaps before the first
     * use of ScreenConfig, including a call to detectScreen.
     */
    public static final SpriteFrame[] stateFrames = {
    new SpriteFrame(ImageCache.getBitmap(R.raw.patel_state_01)),
            new SpriteFrame(ImageCache.getBitmap(R.raw.patel_state_02)),
            new SpriteFrame(ImageCache.getBitmap(R.raw.patel_state_03)),
            new SpriteFrame(ImageCache.getBitmap(R.raw.patel_state_04)),
            new SpriteFrame(ImageCache.getBitmap(R.raw.patel_state_05)),
            new SpriteFrame(ImageCache.getBitmap(R.raw.patel_state_06)) };

    public static int getScreenType() {
        return screenType;
    }

    public static int snowflakeResource(int type) {
        switch (type) {
        case 1:
            return R.raw.snowflake_02;
        case 2:
            return R.raw.snow_02;
        }
        return R.raw.snowflake_01;
    }

    public static void detectScreen(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        // Matches exact width and height only, so a landscape 480x320 display matches none of the
        // branches.
        if (width == 320 && height == 480) {
            screenType = ScreenType.HVGA;
        } else if (width == 480 && height == 800) {
            screenType = ScreenType.WVGA;
        } else if (width == 240 && height == 320) {
            screenType = ScreenType.QVGA;
        }
    }

    public static int getScreenWidth() {
        // An unknown screenType falls through the switch and keeps this 320 default.
        int width = 320;
        switch (screenType) {

        case ScreenType.HVGA:
            width = 320;
            break;
        case ScreenType.QVGA:
            width = 240;
            break;
        case ScreenType.WVGA:
            width = 480;
            break;
        }
        return width;
    }

    public static int backgroundResource(int type) {
        switch (type) {
        case 1:
            return R.raw.bg1;
        case 2:
            return R.raw.bg2;
        case 3:
            return R.raw.bg3;
        }
        return R.raw.bg0;
    }

    public static int starsResource(int type) {
        switch (type) {
        case 1:
            return R.raw.stars_02;
        }
        return R.raw.stars_01;
    }

}
