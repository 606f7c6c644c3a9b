package com.drararo.wallpaper.widget;

/**
 * Receives the press and release of an interactive widget.
 */
public interface ComponentListener {

    void onPress(Widget item);

    void onRelease(Widget item);

}
