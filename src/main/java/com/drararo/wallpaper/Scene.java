package com.drararo.wallpaper;

import android.content.Context;

/**
 * Interface through which {@link Sprite}s and widgets reach the environment
 * they run in.
 */
public interface Scene {

    /**
     * Returns the {@link Context} the implementation runs in.
     * 
     * @return the current Context.
     */
    Context getContext();

    /**
     * Updates the wallpaper surface content.
     */
    void redraw();
}
