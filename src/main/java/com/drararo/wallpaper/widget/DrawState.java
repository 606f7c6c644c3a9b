/*
 * Pairs a bitmap with a color filter for one visual state of a BitmapItem. Equality is by
 * reference on both fields, so separately created filters never compare equal.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;

final class DrawState {
    private BitmapItem owner;
    Bitmap bitmap;
    ColorFilter filter;

    public DrawState(BitmapItem owner, Bitmap bitmap, ColorFilter filter) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.filter = null;
    }

    @Override
    public final boolean equals(Object other) {
        boolean retval;

        if (other instanceof DrawState) {
            DrawState drawState = (DrawState)other;
            retval = drawState.bitmap == this.bitmap && drawState.filter == this.filter;
        } else {
            retval = false;
        }

        return retval;
    }
}
