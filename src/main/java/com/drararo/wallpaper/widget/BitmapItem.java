/*
 * Draws a bitmap and swaps between two DrawStates that share the bitmap but hold separate color
 * filters. The plain state is used normally and the tinted state while the item is pressed.
 * onPress and onRelease switch currentState and redraw only when the state actually differs.
 * drawContent applies the current filter and the widget alpha through one shared Paint. Mode 0
 * stretches the bitmap over the content area. Mode 1 draws it at natural size, centered and
 * rotated about its own center.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.drararo.wallpaper.Scene;

public class BitmapItem extends Widget {
    /**
     * currentState always refers to one of the other two objects, and states are compared with
     * DrawState.equals, by reference on bitmap and filter.
     */
    private DrawState currentState, plainState, tintedState;
    private Paint paint;
    private int mode;
    private int rotation;

    public BitmapItem(Scene engine, Bitmap bitmap) {
        this(engine, bitmap, 0);
    }

    public BitmapItem(Scene engine, Bitmap bitmap, int mode) {
        super(engine);
        // Both states start with the same bitmap and no filter, so a press compares equal and
        // triggers no swap or redraw until setTint or setHighlight is called.
        this.currentState = this.plainState = new DrawState(this, bitmap, null);
        this.tintedState = new DrawState(this, bitmap, null);
        this.mode = mode;
        // FILTER_BITMAP_FLAG smooths the bitmap when mode 0 scales it.
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public final Bitmap getBitmap() {
        return this.currentState.bitmap;
    }

    public final void setHighlight(int color) {
        // The highlight sits on the plain state, so it shows while the item is not pressed.
        // MULTIPLY scales each pixel channel by the color's channel.
        this.plainState.filter = new PorterDuffColorFilter(
                color, PorterDuff.Mode.MULTIPLY
        );
    }

    public final void setImage(Bitmap bitmap) {
        // Both states get the new bitmap, so pressing never swaps images.
        this.plainState.bitmap = bitmap;
        this.tintedState.bitmap = bitmap;
    }

    @Override
    public void drawContent(Canvas canvas) {
        Matrix exmat = new Matrix();
        Bitmap bitmap = this.currentState.bitmap;

        // The Paint is shared between states, so the filter and alpha must be set on every draw.
        this.paint.setColorFilter(this.currentState.filter);
        this.paint.setAlpha(this.getAlpha());

        switch (this.mode) {
            case 0:
                exmat.postRotate(this.rotation,
                        this.getContentWidth() / 2, this.getContentHeight() / 2);
                // A null source rect takes the whole bitmap and scales it to fill the content
                // rectangle, changing its aspect ratio if needed.
                canvas.drawBitmap(bitmap,
                        null,
                        new Rect(0, 0, this.getContentWidth(), this.getContentHeight()),
                        this.paint);
                break;
            case 1:
                // Centers the bitmap in the content area. Content 100 wide and bitmap 60 wide give
                // x = 20, and a bitmap wider than the area gets a negative offset.
                int x = (this.getContentWidth() - bitmap.getWidth()) / 2;
                int y = (this.getContentHeight() - bitmap.getHeight()) / 2;
                // The rotation pivots on the bitmap's own center before the translation.
                // Translating first would rotate about the wrong point.
                exmat.postRotate(this.rotation,
                        bitmap.getWidth() / 2,
                        bitmap.getHeight() / 2);
                exmat.postTranslate(x, y);
                canvas.drawBitmap(bitmap, exmat, this.paint);
        }
    }

    public final void setColorFilter(ColorFilter filter) {
        // Clears the plain state's filter, so the item draws unfiltered while not pressed.
        this.plainState.filter = null;
    }

    @Override
    public final int getIntrinsicHeight() {
        // The size comes from the current state's bitmap rather than from Widget's background
        // drawable.
        return this.currentState.bitmap.getHeight();
    }

    public final void setTint(int color) {
        this.tintedState.filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.currentState.bitmap.getWidth();
    }

    @Override
    protected final boolean onPress() {
        // Switches only when the state differs, so repeated presses queue no extra redraws.
        if (!this.tintedState.equals(this.currentState)) {
            this.currentState = this.tintedState;
            this.engine.redraw();
        }

        // super.onPress notifies the listener and returns true, which makes the parent container
        // route the rest of the gesture to this item.
        return super.onPress();
    }

    @Override
    protected final boolean onRelease() {
        if (!this.plainState.equals(this.currentState)) {
            this.currentState = this.plainState;
            this.engine.redraw();
        }

        return super.onRelease();
    }
}
