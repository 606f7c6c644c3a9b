/*
 * Scrollable container that lays out its children in a row when orientation is 0 and in a column
 * otherwise. Each child is itemSize long and spacing apart. It draws them clipped to its content
 * area and shifted back by scrollOffset. A main-axis drag over 6 pixels scrolls the list, clamped
 * to 0..maxScroll. A cross-axis drag over 15 pixels and more than twice the main-axis movement
 * instead records in targetIndex the item where the gesture began, and only when a callback is
 * set. While targetIndex is set, moves are ignored until UP clears it. Positions are assigned when
 * a child is added and again on resize.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Canvas;
import android.graphics.Region;
import android.view.MotionEvent;

import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.util.TouchTracker;

public final class SwipeList extends Container {
    private ScrollCallback callback;
    private boolean scrolling;
    /**
     * 0 lays out horizontally, and any other value vertically.
     */
    private int orientation;
    /**
     * Recomputed in onSizeChanged. Zero or less means the content fits and scrollBy does nothing.
     */
    private int maxScroll;
    private int spacing;
    private int itemSize;
    /**
     * Pixels scrolled past the start along the main axis, kept within 0..maxScroll by scrollBy.
     */
    private int scrollOffset;
    /**
     * -1 means no cross-axis swipe has been recognised in the current gesture.
     */
    private int targetIndex = -1;
    private TouchTracker gestureTracker = new TouchTracker();
    private ItemSource itemSource;

    protected SwipeList(Scene engine) {
        super(engine);
    }

    /**
     * Adds the scroll offset and divides by the item pitch. With itemSize 40, spacing 10, offset
     * 120 and x 35: (35+120)/50 = 3. A point in a gap maps to the item before it.
     */
    private int indexAt(float x, float y) {
        if (this.orientation == 0) {
            return (int) (x + this.scrollOffset) / (this.itemSize + this.spacing);
        } else {
            return (int) (y + this.scrollOffset) / (this.itemSize + this.spacing);
        }
    }

    /**
     * Positive steps move towards the end. The sum is truncated, so offset 10 plus 2.7 becomes 12.
     */
    public final void scrollBy(float dx) {
        if (this.maxScroll > 0) {
            this.scrollOffset = (int) (this.scrollOffset + dx);

            if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }

            this.engine.redraw();
            this.scrolling = true;
        }
    }

    @Override
    protected final void onSizeChanged(int width, int height) {
        int index;
        int pos;

        Widget item;

        if (this.orientation == 0) {
            // For 5 items of 40 with spacing 10 the row is 5*40 + 4*10 = 240, so a content width
            // of 200 gives maxScroll 40.
            this.maxScroll = this.getIntrinsicWidth() - this.getContentWidth();

            for (index = 0; index < this.getChildCount(); ++index) {
                // Every child is placed again so its cross-axis size matches the new height;
                // main-axis positions depend only on the index.
                pos = index * (this.itemSize + this.spacing);
                item = this.getChild(index);
                item.setBounds(pos, 0, pos + this.itemSize, height);
            }
        } else {
            this.maxScroll = this.getIntrinsicHeight() - this.getContentHeight();

            for (index = 0; index < this.getChildCount(); ++index) {
                pos = index * (this.itemSize + this.spacing);
                item = this.getChild(index);
                item.setBounds(0, pos, width, pos + this.itemSize);
            }
        }

    }

    @Override
    public final void drawContent(Canvas canvas) {
        // Clipping to the content area keeps children scrolled outside it from drawing over
        // neighbouring widgets.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(0.0F, 0.0F,
                this.getContentWidth(), this.getContentHeight(),
                Region.Op.INTERSECT);

        if (this.orientation == 0) {
            // The matching translate back restores the matrix, since the save above asks only for
            // the clip flag.
            canvas.translate(-this.scrollOffset, 0.0F);
            super.drawChildren(canvas);
            canvas.translate(this.scrollOffset, 0.0F);
        } else {
            canvas.translate(0.0F, -this.scrollOffset);
            super.drawChildren(canvas);
            canvas.translate(0.0F, this.scrollOffset);
        }

        canvas.restore();
    }

    public final void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public final void setItemSource(ItemSource itemSource) {
        this.itemSource = itemSource;
    }

    @Override
    public final int getIntrinsicHeight() {
        // Reports content length only along the main axis and 0 across it. With no children the
        // formula gives -spacing.
        return this.orientation == 0
                ? 0
                : this.itemSize * this.getChildCount() + this.spacing * (this.getChildCount() - 1);
    }

    @Override
    public final boolean onTouchEvent(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts tracking from the down point.
                this.gestureTracker.begin(x, y);
                this.scrolling = false;

                break;
            case MotionEvent.ACTION_UP:
                // Ending the gesture clears the cross-axis swipe so the next gesture can start
                // another.
                if (this.targetIndex != -1) {
                    this.targetIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.gestureTracker.moveTo(x, y);
                if (this.targetIndex == -1) {
                    float dx = this.gestureTracker.absDeltaX();
                    float dy = this.gestureTracker.absDeltaY();
                    if (this.orientation == 0) {
                        // Example: dy 20 and dx 8 pass, since 20 > 15 and 20/8 = 2.5 > 2. With dx
                        // 0 the float division gives Infinity, which also passes.
                        if (dy > 15.0F && dy / dx > 2.0F && this.callback != null) {
                            // The index comes from the down position, so it names the item where
                            // the swipe began.
                            this.targetIndex = this.indexAt(this.gestureTracker.getDownX(),
                                    this.gestureTracker.getDownY());
                            this.gestureTracker.commitPosition();
                        } else if (this.gestureTracker.absDeltaX() > 6.0F) {
                            this.scrollBy(-this.gestureTracker.deltaX());
                            this.gestureTracker.commitPosition();
                        }
                    } else if (dx > 15.0F && dx / dy > 2.0F && this.callback != null) {
                        this.targetIndex = this.indexAt(this.gestureTracker.getDownX(),
                                this.gestureTracker.getDownY());
                        this.gestureTracker.commitPosition();
                    } else if (this.gestureTracker.absDeltaY() > 6.0F) {
                        this.scrollBy(-this.gestureTracker.deltaY());
                        this.gestureTracker.commitPosition();
                    }
                }
        }

        // Consuming every action keeps this list focused in its parent for the whole gesture
        // whenever none of its own children took the DOWN.
        return true;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.orientation == 0
                ? this.itemSize * this.getChildCount() + this.spacing * (this.getChildCount() - 1) : 0;
    }

    @Override
    public void addChild(Widget item) {
        int pos;

        if (this.orientation == 0) {
            pos = this.getChildCount() * (this.itemSize + this.spacing);
            // The cross-axis size is the current content height. onSizeChanged sets it again when
            // the list is resized.
            item.setBounds(pos, 0, pos + this.itemSize, this.getContentHeight());
        } else {
            pos = this.getChildCount() * (this.itemSize + this.spacing);
            item.setBounds(0, pos, this.getContentWidth(), pos + this.itemSize);
        }

        // super.addChild detaches the item from any old parent and requests a redraw.
        super.addChild(item);
    }
}
