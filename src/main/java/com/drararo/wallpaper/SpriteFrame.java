package com.drararo.wallpaper;

import android.graphics.Bitmap;

/**
 * Parameters defining a {@link Sprite} frame. Intended to be used for
 * Sprite animations.
 */
public final class SpriteFrame {

    /**
     * Bitmap to be used for this frame.
     */
    public Bitmap bitmap;

    /**
     * Horizontal offset.
     */
    public float offsetX;

    /**
     * Vertical offset.
     */
    public float offsetY;

    /**
     * Rotation to be added, in degrees.
     */
    public int rotation;

    /**
     * Creates a new Sprite frame setting its bitmap.
     * 
     * @param bitmap Bitmap to be used for this frame.
     */
    public SpriteFrame(Bitmap bitmap) {
        // A null bitmap keeps the sprite's current bitmap. Offsets and rotation are added to the
        // sprite's state each time the frame applies, and they default to zero.
        this.bitmap = bitmap;
    }

}
