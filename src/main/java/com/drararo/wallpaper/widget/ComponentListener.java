package com.drararo.wallpaper.widget;

/**
 * Receives the press (forward) and release (backward) of an interactive widget.
 */
public interface ComponentListener {

    void onForward(Widget item);

    void onBackward(Widget item);

}
