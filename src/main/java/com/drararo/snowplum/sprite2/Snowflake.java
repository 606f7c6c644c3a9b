/*
 * Moves straight by offsetX and a slowly growing vertical step, and whenever the timer ticks has a
 * 4% chance to report itself left.
 */
package com.drararo.snowplum.sprite2;

import android.graphics.Bitmap;

import com.drararo.snowplum.config.RandomUtil;
import com.drararo.wallpaper.SpriteHost;
import com.drararo.wallpaper.util.FrameCycler;

public final class Snowflake extends FallingSprite {

    private FrameCycler timer = new FrameCycler(5);

    public Snowflake(SpriteHost host, Bitmap data) {
        super(host, data);
    }

    @Override
    protected final void update() {
        // offsetY is read and then incremented, so offsetY/15 gives 0 for the first 15 frames,
        // then 1 for the next 15.
        translate(offsetX, offsetY++ / 15);
    }

    @Override
    protected final void afterUpdate() {
        if (timer.tick()) {
            if (RandomUtil.rollPercent(4) && exitListener != null) {
                exitListener.onSpriteLeft(this);
            }
        }
    }
}
