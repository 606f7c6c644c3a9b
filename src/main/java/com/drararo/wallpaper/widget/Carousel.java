/*
 * Lays out a back button, a SwipeList and a forward button. Pressing a button scrolls the list 20
 * pixels in that direction. onSizeChanged gives each button a 30-pixel strip beside the list when
 * orientation is 0, and above and below it otherwise. The scroll callback and item source are
 * handed straight to the list.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Bitmap;

import com.drararo.wallpaper.Scene;

public class Carousel extends Container implements ComponentListener{
    private BitmapItem backItem;
    private BitmapItem forwardItem;
    private SwipeList list;
    private int orientation;

    protected Carousel(Scene engine, Bitmap back, Bitmap forward) {
        super(engine);
        backItem = new BitmapItem(engine, back);
        forwardItem = new BitmapItem(engine, forward);
        list = new SwipeList(engine);
        backItem.setListener(this);
        forwardItem.setListener(this);
        // The add order matters: Container draws children first-to-last and hit-tests them
        // last-to-first.
        addChild(backItem);
        addChild(list);
        addChild(forwardItem);
    }

    @Override
    protected final void onSizeChanged(int width, int height) {
        if (orientation == 0) {
            backItem.setBounds(0, 0, 30, height);
            // The list fills the gap between the strips. Width 200 gives the list 30..170 and the
            // forward button 170..200.
            list.setBounds(30, 0, width - 30, height);
            forwardItem.setBounds(width - 30, 0, width, height);
        } else {
            backItem.setBounds(0, 0, width, 30);
            list.setBounds(0, 30, width, height - 30);
            forwardItem.setBounds(0, height - 30, width, height);
        }

    }

    public final void setCallback(ScrollCallback callback) {
        list.setCallback(callback);
    }

    public final void setItemSource(ItemSource adapter) {
        list.setItemSource(adapter);
    }

    @Override
    public final void onRelease(Widget widget) {
        // empty
    }

    @Override
    public final void onPress(Widget widget) {
        if (widget == forwardItem) {
            // SwipeList.scrollBy clamps the result to 0..maxScroll and ignores the step when the
            // content already fits.
            list.scrollBy(20.0F);
        } else if (widget == backItem) {
            list.scrollBy(-20.0F);
        }
    }
}
