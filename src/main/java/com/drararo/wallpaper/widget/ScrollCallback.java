package com.drararo.wallpaper.widget;

/**
 * Declares no methods; SwipeList checks only that one is set before it accepts a cross-axis swipe.
 */
public interface ScrollCallback {

}
