/*
 * Falls like other FallingSprites, but after each frame has a 2% chance to report itself left to
 * the exit listener, even while still visible.
 */
package com.drararo.snowplum.sprite2;

import android.graphics.Bitmap;

import com.drararo.snowplum.config.RandomUtil;
import com.drararo.wallpaper.SpriteHost;

/**
 * Dropping petal.
 */
public final class Petal extends FallingSprite {
    
    public Petal(SpriteHost host, Bitmap b) {
        super(host, b);
    }
    
    @Override
    protected final void afterUpdate() {
        if (RandomUtil.rollPercent(2))
            if (exitListener != null)
                exitListener.onSpriteLeft(this);
    }
}
