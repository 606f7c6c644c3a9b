/*
 * Called by ToggleItem with the new value, only when the checked state actually changes.
 */
package com.drararo.wallpaper.widget;

public interface ToggleListener {

    void onToggle(ToggleItem toggle, boolean checked);

}
