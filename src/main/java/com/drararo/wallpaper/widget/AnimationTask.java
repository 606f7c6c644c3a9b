/*
 * Drives one view Animation for a widget. Each tick samples the animation at the current
 * wall-clock time and stores its matrix on the widget, where Widget.draw concatenates it. The
 * tick's return value keeps the repeating DelayedTask alive until the animation ends.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class AnimationTask implements Tickable {
    private Widget widget;
    private final Animation animation;

    AnimationTask(Widget widget, Animation animation) {
        this.widget = widget;
        this.animation = animation;
    }

    @Override
    public final boolean tick() {
        Transformation transformation = new Transformation();
        boolean running = this.animation.getTransformation(System.currentTimeMillis(),
                transformation);
        Matrix matrix = transformation.getMatrix();
        // The matrix is dropped once the animation finishes, so drawing falls back to the plain
        // bounds.
        this.widget.matrix = running ? matrix : null;
        // When the animation has ended without fill, the final translation and truncated scale are
        // written into the bounds instead. Example: bounds (10,10,60,40), translate 5,0 and scale
        // 1 give (15,10,65,40).
        if (!running && !this.animation.isFillEnabled()) {
            float[] values = new float[9];
            matrix.getValues(values);

            Rect rect = this.widget.bounds;
            int right = rect.left + (int)values[2] + rect.width() * (int)values[0];
            int bottom = rect.top + (int)values[5] + rect.height() * (int)values[4];
            this.widget.setBounds(rect.left + (int)values[2], rect.top + (int)values[5], right,
                    bottom);
        }

        return running;
    }
}
