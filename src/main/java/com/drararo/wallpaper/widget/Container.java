/*
 * Owns an ordered child list, draws the visible children in insertion order and routes touches to
 * them in child coordinates. A DOWN is offered to visible children whose bounds contain the point,
 * last-added first. The first child that consumes it becomes focused and gets each later MOVE and
 * the UP. Touches no child takes fall back to the container's own onTouchEvent. Adding a child
 * detaches it from any previous parent, and both adding and removing ask the engine to redraw.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.drararo.wallpaper.Scene;

import java.util.ArrayList;
import java.util.List;

public class Container extends Widget {
    private List<Widget> children;
    /**
     * The child that consumed the current gesture's DOWN, or null between gestures.
     */
    private Widget focused;

    public Container(Scene engine) {
        super(engine);
        this.children = new ArrayList<>();
    }

    @Override
    public void drawContent(Canvas canvas) {
        this.drawChildren(canvas);
    }

    @Override
    public boolean dispatchTouch(int action, int x, int y) {
        Widget widget;
        Rect rect;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (this.focused != null) {
                    rect = this.focused.getBounds();
                    // The point is shifted into the child's space: (50,40) with the child at left
                    // 30, top 10 becomes (20,30). The focused child gets moves even outside its
                    // bounds.
                    return this.focused.dispatchTouch(action, x - rect.left, y - rect.top);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.focused != null) {
                    widget = this.focused;
                    // Focus is cleared before dispatch, so the next gesture starts a fresh hit
                    // test.
                    this.focused = null;
                    rect = widget.getBounds();
                    return widget.dispatchTouch(action, x - rect.left, y - rect.top);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The loop walks backwards so children drawn later, on top, get the first chance.
                for (int index = this.children.size() - 1; index >= 0; --index) {
                    widget = this.children.get(index);
                    if (!widget.isVisible()) continue;
                    rect = widget.getBounds();

                    if (!rect.contains(x, y)) continue;
                    // A child returning false lets the search continue to the children beneath it.
                    if (widget.dispatchTouch(action, x - rect.left, y - rect.top)) {
                        this.focused = widget;
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        // Reached when nothing is focused, no child consumed the DOWN, or the action is something
        // else such as CANCEL.
        return this.onTouchEvent(action, x, y);
    }

    protected final void drawChildren(Canvas canvas) {
        int col = 0;

        while (col < this.children.size()) {
            Widget control;

            if ((control = this.children.get(col)).isVisible()) {
                control.draw(canvas);
            }

            ++col;
        }

    }

    public void addChild(Widget widget) {
        // A widget keeps at most one parent.
        if (widget.parent != null) {
            widget.parent.removeChild(widget);
        }

        this.children.add(widget);
        widget.parent = this;
        this.engine.redraw();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to each child and to the background drawable. The container's own alpha field
        // is left as it is.
        for(int i=0; i<this.children.size(); ++i) {
            this.children.get(i).setAlpha(alpha);
        }
        if(this.getDrawable() != null) {
            this.getDrawable().setAlpha(alpha);
        }
    }

    public final void removeChild(Widget widget) {
        // When the widget is not a child, nothing changes and no redraw is requested.
        if (this.children.remove(widget)) {
            widget.parent = null;
            this.engine.redraw();
        }

    }

    public final boolean containsChild(Widget widget) {
        return this.children.contains(widget);
    }

    public final Widget getChild(int index) {
        return this.children.get(index);
    }

    public final int getChildCount() {
        return this.children.size();
    }
}
