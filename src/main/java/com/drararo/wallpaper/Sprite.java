package com.drararo.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drararo.wallpaper.util.FrameCycler;
import com.drararo.wallpaper.util.Prioritized;
import com.drararo.wallpaper.util.TrigTable;
import com.drararo.wallpaper.util.ValueQueue;

/**
 * Object that encapsulates a {@link Bitmap}-based graphic element and allows
 * movement and rotation control.
 * <p>
 * Sprites apply sequences of {@link SpriteFrame} objects, waiting a number of
 * Cycler ticks between each applied frame.
 */
public class Sprite implements Prioritized {

    /**
     * Shared by all sprites. Multiplying by opaque black turns the bitmap into a black silhouette,
     * drawn at alpha 0x78 out of 0xff.
     */
    private static Paint shadowPaint = new Paint();

    static {
        shadowPaint.setAlpha(0x78);
        shadowPaint.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
    }

    // Horizontal/Vertical shadow offset before rotation.
    private float anchorX;

    private float anchorY;

    // Pre-calculated Horizontal/Vertical shadow offset, rotated by the inverse of the Sprite rotation.
    private float rotatedX;

    private float rotatedY;

    protected SpriteHost host;

    private Bitmap bitmap;

    private Matrix matrix;

    private Paint bitmapPaint;

    private FrameCycler sequence;

    private ValueQueue frameQueue;

    private boolean transformed;

    private RectF bounds;

    private int flipMode;

    private int rotation;

    /**
     * Filled once by the first Sprite constructed and shared by all later ones.
     */
    private static DisplayMetrics displayMetrics;

    private SpriteFrame frame;

    /**
     * Creates a new Sprite instance setting its {@link SpriteHost}.
     * 
     * @param host SpriteHost instance containing the Sprite.
     */
    public Sprite(SpriteHost host) {
        this.host = host;
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        matrix = new Matrix();
        sequence = new FrameCycler();
        frameQueue = new ValueQueue();
        // The first Sprite needs a host whose scene has a Context. Later ones may pass a null
        // host, as KeyedSprite does.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) host.getScene().getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // This class never clears transformed, so the shadow is always drawn.
        transformed = true;
        updateRotatedOrigin();
    }

    public Sprite(SpriteHost host, Bitmap bitmap) {
        this(host);
        setBitmap(bitmap);
    }

    /*
     * Rotates the shadow offset by the inverse of the current rotation.
     */
    private void updateRotatedOrigin() {
        // The canvas is rotated by +rotation before drawing, so turning the offset by -rotation
        // keeps the shadow in the same screen direction. Anchor (4, 0) at rotation 90 gives (0,
        // -4), which the rotated canvas maps back to (4, 0).
        if (transformed) {
            float cosT = TrigTable.cosDegrees(-rotation);
            float sinT = TrigTable.sinDegrees(-rotation);
            rotatedX = anchorX * cosT - anchorY * sinT;
            rotatedY = anchorX * sinT + anchorY * cosT;
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Sets the Sprite bounds horizontal/vertical coordinates of its center.
     * 
     * @param centerX Horizontal coordinate of the new center.
     * @param centerY Vertical coordinate fo the new center.
     */
    public final void setCenter(float centerX, float centerY) {
        // Needs bounds, so setBitmap must have run first. The same holds for translate,
        // containsPoint and the center getters.
        translate(centerX - bounds.centerX(), centerY - bounds.centerY());
    }

    /**
     * Replaces the current {@link Bitmap}, adapting bounds to the new bitmap
     * size around the current center.
     * 
     * @param bitmap the new Bitmap
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Integer halves shrink odd sizes. A 25 x 11 bitmap centered at (100, 50) gets bounds
        // 88..112 by 45..55, which is 24 by 10.
        if (bounds != null) {
            bounds.set(bounds.centerX() - bitmap.getWidth() / 2, bounds.centerY() - bitmap.getHeight() / 2, bounds
                    .centerX()
                    + bitmap.getWidth() / 2, bounds.centerY() + bitmap.getHeight() / 2);
        } else {
            // The first bitmap centers the bounds on the origin; setCenter places them afterwards.
            bounds = new RectF(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2, bitmap.getWidth() / 2, bitmap
                    .getHeight() / 2);
        }
    }

    public final void draw(Canvas c) {
        if (this.bitmap == null)
            return;

        RectF bounds = this.bounds;

        // Every transform below is undone by the restore at the end.
        c.save(Canvas.MATRIX_SAVE_FLAG);
        int rotation = this.rotation;

        // For flipMode 1, the horizontal mirror below is combined with 180 degrees less rotation.
        if (flipMode == 1) {
            rotation -= 180;
        }

        if (rotation != 0) {
            c.rotate(rotation, bounds.centerX(), bounds.centerY());
        }

        if (flipMode == 1) { // Flip
            // Mirroring about the left edge alone would put the image left of the bounds, so the
            // translate shifts it back into them. The vertical case works the same way.
            c.translate(bounds.width(), 0);
            c.scale(-1, 1, bounds.left, bounds.top);
        } else if (flipMode == 2) { // Invert
            c.translate(0, bounds.height());
            c.scale(1, -1, bounds.left, bounds.top);
        }
        // Moves the origin to the bounds corner so both bitmaps draw at local coordinates.
        c.translate(bounds.left, bounds.top);

        // Manually executes the inverse rotation upon the shadow bitmap.
        if (transformed) {
            // Drawn first so the sprite covers its own shadow.
            c.drawBitmap(bitmap, rotatedX, rotatedY, shadowPaint);
        }
        // Filtering is used only when the rotation field is nonzero, so flipMode 1 at rotation 0
        // draws unfiltered.
        c.drawBitmap(bitmap, 0, 0, (this.rotation != 0) ? bitmapPaint : null);
        c.restore();
    }

    /**
     * Sets the number of Cycler ticks to run between frames.
     * 
     * @param delays an array of integer indicating the number of ticks for each
     *            frame.
     */
    public final void addSequence(Integer... delays) {
        sequence.setPeriods(delays);
    }

    /**
     * Adds a cyclic sequence of {@link SpriteFrame} to the Sprite.
     * 
     * @param frames variable array of SpriteFrames.
     */
    public final void addFrames(SpriteFrame... frames) {
        frameQueue.addCyclic(frames);
    }

    /**
     * Adds a non-cyclic sequence of {@link SpriteFrame} to the Sprite.
     * 
     * @param frames variable array of SpriteFrames.
     */
    public final void addSequentialFrames(SpriteFrame... frames) {
        frameQueue.addSequential(frames);
    }

    /**
     * Indicates whether a point located at specified screen coordinates
     * intersects with Sprite bounds according to its rotation.
     * 
     * @param x Horizontal distance from screen origin (top-left corner), in
     *            pixel.
     * @param y Vertical distance from screen origin, in pixel.
     * @return True when the point lies within the rotated bounds.
     */
    public final boolean containsPoint(int x, int y) {
        // Turning the point by -rotation about the center lets an axis-aligned test stand in for
        // the rotated rectangle. Flips are ignored because they keep the image inside the same
        // bounds, and the extra 180 degrees of flipMode 1 maps the rectangle onto itself.
        float[] pt = new float[] { x, y };
        RectF b = this.bounds;
        matrix.setRotate(-rotation, b.centerX(), b.centerY());
        matrix.mapPoints(pt);
        return b.contains(pt[0], pt[1]);
    }

    /**
     * Handle to be overridden by Sprite extending classes to intercept touch
     * events on each Sprite instance.
     * 
     * @param action {@link android.view.MotionEvent} action to be handled.
     * @param x Horizontal coordinate of the touched point.
     * @param y Vertical coordinate of the touched point.
     * @return True when event has been handled, false otherwise.
     */
    public boolean handleTouch(int action, int x, int y) {
        return false;
    }

    /**
     * Applies the next {@link SpriteFrame} when the Cycler tick allows it:
     * replaces the Bitmap, applies coordinates and rotation changes, and calls
     * {@link #onFrameApplied()}.
     * 
     * @return this Sprite instance.
     */
    public Sprite advanceFrame() {
        if (sequence.tick()) {
            SpriteFrame frame = (SpriteFrame) frameQueue.next();
            // With no frame the tick changes nothing, but onFrameApplied still runs.
            if (frame != null) {
                if (frame.bitmap != null) {
                    // The bitmap is swapped before the offset, so the new bounds are recentered
                    // first and then moved.
                    setBitmap(frame.bitmap);
                }
                translate(frame.offsetX, frame.offsetY);
                // Frame rotation accumulates: it is added to the current rotation, not assigned.
                setRotation(rotation + frame.rotation);
                this.frame = frame;
            }
            onFrameApplied();
        }
        return this;
    }

    /**
     * Callback invoked by {@link #advanceFrame()}. Does nothing but can be
     * overridden by Sprite extending classes to implement additional behavior.
     */
    public void onFrameApplied() {
    };

    /**
     * Translates the Sprite on screen.
     * 
     * @param x Horizontal offset of translation.
     * @param y Vertical offset of translation.
     */
    public final void translate(float x, float y) {
        bounds.offset(x, y);
    }

    /**
     * Sets the Sprite rotation.
     * 
     * @param rotation rotation in degrees.
     */
    public final void setRotation(int rotation) {
        this.rotation = rotation;
        updateRotatedOrigin();
    }

    /**
     * Removes all current {@link SpriteFrame} definitions from the Sprite.
     */
    public final void clearFrames() {
        frameQueue.clear();
    }

    /**
     * Returns bounds of the Sprite expressed as {@link RectF} instance. Useful
     * to retrieve Sprite coordinates and sizes.
     * 
     * @return rectangle containing Sprite bounds.
     */
    public final RectF getBounds() {
        return bounds;
    }

    /**
     * Retrieves the current rotation of the Sprite.
     * 
     * @return the current rotation expressed in degrees.
     */
    public final int getRotation() {
        return rotation;
    }

    /**
     * Returns the horizontal coordinate of Sprite bounds center.
     * 
     * @return the horizontal ccordinate, expressed in pixel.
     */
    public final float getCenterX() {
        return bounds.centerX();
    }

    /**
     * Returns the vertical coordinate of Sprite bounds center.
     * 
     * @return the vertical coordinate, expressed in pixel.
     */
    public final float getCenterY() {
        return bounds.centerY();
    }

    /**
     * Returns the Bitmap drawn by the Sprite.
     * 
     * @return the current Bitmap instance.
     */
    public final Bitmap getBitmap() {
        return bitmap;
    }
}
