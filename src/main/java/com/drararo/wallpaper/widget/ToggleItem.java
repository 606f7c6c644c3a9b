/*
 * BitmapItem that listens to its own touches and flips a checked flag on each release. setChecked
 * highlights the item red when checked and clears the highlight otherwise. It then redraws and
 * tells the ToggleListener, and does nothing when the value is unchanged.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drararo.wallpaper.Scene;

public class ToggleItem extends BitmapItem implements ComponentListener {
    private boolean checked;
    private ToggleListener listener;

    public ToggleItem(Scene engine, Bitmap bitmap) {
        super(engine, bitmap);
        // Registering itself as listener also marks the widget interactive, so releases reach
        // onRelease.
        this.setListener(this);
    }

    public void setToggleListener(ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelease(Widget widget) {
        this.setChecked(!this.checked);
    }

    @Override
    public final void onPress(Widget widget) {
        // empty
    }

    public void setChecked(boolean checked) {
        // The guard keeps repeated calls with the same value from redrawing or notifying again.
        if (this.checked != checked) {
            this.checked = checked;

            if (checked) {
                this.setHighlight(Color.RED);
            } else {
                this.setColorFilter(null);
            }

            this.engine.redraw();
            if (this.listener != null) {
                this.listener.onToggle(this, checked);
            }
        }
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
