/*
 * Drifts with FallingSprite's random sideways motion at priority -3, with speed levels mapped to
 * about twice the base values and no work after each frame.
 */
package com.drararo.snowplum.sprite2;

import android.graphics.Bitmap;

import com.drararo.wallpaper.SpriteHost;

/**
 * 积雪精灵
 */
public final class SnowDrift extends FallingSprite {

    public SnowDrift(SpriteHost host, Bitmap bitmap) {
        super(host, bitmap);
    }

    @Override
    public final int getPriority() {
        return -3;
    }

    /**
     * 设置积雪下落速度
     * 0表示慢速，1表示中速，2表示快速
     * @param speedLevel
     */
    @Override
    public final void setSpeedLevel(int speedLevel) {
        // Levels other than 0, 1 or 2 keep the current speed.
        switch (speedLevel) {
            case 0:
                speed = 6;
                break;
            case 1:
                speed = 14;
                break;
            case 2:
                speed = 25;
                break;
        }
    }

    @Override
    protected final void afterUpdate() {
    }
}
