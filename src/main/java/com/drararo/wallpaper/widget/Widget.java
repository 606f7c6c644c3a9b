/*
 * Base class for scene elements. It holds bounds in parent coordinates, padding that defines the
 * content area, an optional background drawable, alpha, visibility and an optional animation
 * matrix. draw translates to the bounds and applies the matrix. It then paints the background over
 * the full bounds, shifts by the padding and calls drawContent. Repeating work runs on one lazily
 * created Handler with at most one pending DelayedTask, so animations, frame loops and redraw
 * loops replace each other until cancelTask or pause. onTouchEvent turns DOWN and UP on
 * interactive widgets into onPress and onRelease.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.util.Bounds;

public abstract class Widget {
    private Drawable drawable;
    /**
     * Stored as given; getAlpha clamps it to 0..255 on read.
     */
    protected int alpha = 255;

    protected Container parent;
    public Scene engine;

    private int mode;
    /**
     * Set by AnimationTask while an animation runs; null means no extra transform.
     */
    Matrix matrix;
    /**
     * Insets subtracted from the bounds to give the content size and the drawContent origin.
     */
    private Bounds margins;
    /**
     * In the parent's coordinates. setBounds replaces the object, while moveBy changes it in
     * place.
     */
    Rect bounds;
    private ComponentListener listener;

    /**
     * Created by the first postTask call with new Handler(), which binds to the calling thread's
     * Looper, so that call must come from a Looper thread.
     */
    Handler handler;
    private Runnable pendingTask;
    private boolean interactive, visible;

    public Widget(Scene engine) {
        this.engine = engine;
        this.mode = -1;
        this.margins = new Bounds();
        this.bounds = new Rect(0, 0, 0, 0);
        this.visible = true;
    }


    private void postTask(Tickable task, int period) {
        // Any earlier pending task is removed first, so starting an animation, frame loop or
        // redraw loop cancels the one running.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.pendingTask);
        } else {
            this.handler = new Handler();
        }
        this.pendingTask = new DelayedTask(this, task, period);
        // The first run happens at once; the period only spaces the later runs.
        this.handler.post(this.pendingTask);
    }

    protected void onSizeChanged(int width, int height) {

    }

    public final void setBounds(int left, int top, int right, int bottom) {
        Rect oldBounds = this.bounds;
        this.bounds = new Rect(left, top, right, bottom);
        // Only a size change triggers relayout; moving (0,0,50,50) to (10,10,60,60) does not.
        if (
                oldBounds.width() != this.bounds.width()
                || oldBounds.height() != this.bounds.height()
        ) {
            // Passes the content size, which is bounds minus padding.
            this.onSizeChanged(this.getContentWidth(), this.getContentHeight());
        }
    }

    public abstract void drawContent(Canvas canvas);

    public final void startAnimation(Animation animation) {
        this.postTask(new AnimationTask(this, animation), 0);
    }

    public final void setListener(ComponentListener listener) {
        // Setting a listener also enables touch handling; a later setInteractive(false) disables
        // it but keeps the listener.
        this.interactive = true;
        this.listener = listener;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean dispatchTouch(int action, int x, int y) {
        return this.onTouchEvent(action, x, y);
    }

    public int getIntrinsicHeight() {
        return this.drawable != null ? this.drawable.getIntrinsicHeight() : 0;
    }

    public final void moveBy(int dx, int dy) {
        // Changes the Rect in place without onSizeChanged, and callers holding the Rect from
        // getBounds see the move.
        this.bounds.offset(dx, dy);
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        this.margins.left = left;
        this.margins.top = top;
        this.margins.right = right;
        this.margins.bottom = bottom;

        // Always relays out, since padding changes the content size even when the bounds stay the
        // same.
        this.onSizeChanged(this.getContentWidth(), this.getContentHeight());
    }

    public final void setBitmap(Bitmap bitmap) {
        // Passing Resources lets BitmapDrawable scale the bitmap for the display density.
        this.drawable = new BitmapDrawable(
                this.engine.getContext().getResources(),
                bitmap);
    }

    public void draw(Canvas canvas) {
        this.onPrepare();
        // Saving here keeps this widget's translation, matrix and clip from leaking into later
        // siblings.
        canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        canvas.translate(this.bounds.left, this.bounds.top);
        // The matrix applies after the translation, so animation transforms are relative to the
        // widget's top-left corner.
        if (this.matrix != null) {
            canvas.concat(this.matrix);
        }

        if (this.drawable != null) {
            // The background covers the full bounds including padding; the content is drawn after
            // shifting by the padding.
            this.drawable.setBounds(0, 0, this.bounds.width(), this.bounds.height());
            this.drawable.draw(canvas);
        }

        canvas.translate(this.margins.left, this.margins.top);
        drawContent(canvas);
        canvas.restore();
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Only ACTION_DOWN and ACTION_UP are handled. Any other action, or any action on a
     * non-interactive widget, is not consumed.
     */
    public boolean onTouchEvent(int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN && this.interactive) {
            // The result decides whether the parent container focuses this widget for the rest of
            // the gesture.
            return this.onPress();
        }

        if (action == MotionEvent.ACTION_UP && this.interactive) {
            return this.onRelease();
        }

        return false;
    }

    public int getIntrinsicWidth() {
        return this.drawable != null ? this.drawable.getIntrinsicWidth() : 0;
    }

    /**
     * A null tick makes DelayedTask redraw every delayed ms until cancelled, replacing any
     * animation or frame loop.
     */
    public final void postRedraw(int delayed) {
        this.postTask(null, delayed);
    }

    /**
     * Starts the frame loop: every delay ms the children advance one step, then the engine
     * redraws. pause stops it.
     */
    public final void startDrawing(int delay) {
        this.postTask(new Tickable() {
            @Override
            public boolean tick() {
                updateChildren();
                // Always returning true means the loop ends only through pause or cancelTask.
                return true;
            }
        }, delay);
    }

    public final void pause() {
        this.cancelTask();
    }

    /**
     * Called once per frame by the startDrawing loop; the default does nothing.
     */
    public void updateChildren() {

    }

    public int getSceneWidth() {
        return this.bounds.width();
    }

    public int getSceneHeight() {
        return this.bounds.height();
    }

    public void drawScaled(Canvas canvas) {
        this.draw(canvas);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Returning true claims the gesture, so Container routes the later MOVE and UP here.
     */
    protected boolean onPress() {
        if (this.listener != null) {
            this.listener.onPress(this);
        }

        return true;
    }

    protected boolean onRelease() {
        if (this.listener != null) {
            this.listener.onRelease(this);
        }

        return true;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final int getBoundsWidth() {
        return this.bounds.width();
    }

    public final int getBoundsHeight() {
        return this.bounds.height();
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    /**
     * Width 100 with padding 10 left and 5 right gives 85; padding wider than the bounds gives a
     * negative value.
     */
    public final int getContentWidth() {
        return this.bounds.width() - this.margins.left - this.margins.right;
    }

    public final int getContentHeight() {
        return this.bounds.height() - this.margins.top - this.margins.bottom;
    }

    public final Drawable getDrawable() {
        return this.drawable;
    }

    public final void cancelTask() {
        if (this.handler != null) {
            // Clearing the matrix too keeps a cancelled animation from leaving the widget
            // transformed.
            this.handler.removeCallbacks(this.pendingTask);
            this.pendingTask = null;
            this.matrix = null;
        }
    }

    /**
     * Called at the start of every draw, before any canvas change.
     */
    protected void onPrepare() {

    }

    public final int getAlpha() {
        // Clamps the stored field itself, so a value set through setAlpha is corrected on first
        // read: 300 becomes 255 and -5 becomes 0.
        this.alpha = this.alpha < 0 ? 0 : this.alpha > 255 ? 255 : this.alpha;
        return this.alpha;
    }
}
