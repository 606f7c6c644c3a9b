/*
 * Gives a sprite its host's rectangle and the Scene it runs in.
 */
package com.drararo.wallpaper;

import android.graphics.Rect;

public interface SpriteHost {

    public abstract Rect getBounds();

    public abstract Scene getScene();

}
