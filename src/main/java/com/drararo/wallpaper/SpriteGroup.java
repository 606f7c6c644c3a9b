package com.drararo.wallpaper;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;

import com.drararo.wallpaper.util.DisplayHelper;
import com.drararo.wallpaper.util.SortedList;
import com.drararo.wallpaper.widget.Container;

import java.util.List;

/**
 * A container that draws the {@link Sprite}s added to it. Sprites are always
 * drawn starting from the first one, and possibly overlapped by the next ones.
 */
public class SpriteGroup extends Container implements SpriteHost {

    private DisplayHelper sizeHelper;

    private float scale;

    private List<Sprite> sprites;

    private Sprite activeSprite;

    public SpriteGroup(Scene engine) {
        super(engine);
        sizeHelper = new DisplayHelper(engine.getContext());
        sizeHelper.setGravity(Gravity.CENTER_VERTICAL);
        scale = 1.0f;
        sprites = new SortedList<>();
    }

    /**
     * Returns the Sprite at {@code index}.
     * 
     * @param index Index of the queried Sprite.
     * @return Sprite instance.
     */
    public final Sprite getSprite(int index) {
        return sprites.get(index);
    }

    @Override
    public void drawContent(Canvas c) {
        // Sprites are drawn before child widgets, so children always appear on top.
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).draw(c);
        }
        drawChildren(c);
    }

    /**
     * Adds a new Sprite instance for rendering.
     * 
     * @param sprite instance to be added.
     */
    public void addSprite(Sprite sprite) {
        sprites.add(sprite);
    }

    public void setScene(Scene scene) {
        this.engine = scene;
    }

    @Override
    public boolean dispatchTouch(int action, int x, int y) {
        // Divides by scale so touches land in the same unscaled coordinates that drawScaled draws
        // in.
        return super.dispatchTouch(action, (int) (x / scale), (int) (y / scale));
    }

    @Override
    public final int getSceneWidth() {
        return sizeHelper.getWidth();
    }

    @Override
    public final void drawScaled(Canvas c) {
        // save and restore only happen when scaling, and the two must stay paired.
        if (scale != 1.0f) {
            c.save(Canvas.MATRIX_SAVE_FLAG);
            c.scale(scale, scale);
        }
        super.drawScaled(c);
        if (scale != 1.0f) {
            c.restore();
        }
    }

    /**
     * Removes the Sprite instance from the list of rendered Sprites.
     * 
     * @param sprite instance to be removed.
     */
    public void removeSprite(Sprite sprite) {
        sprites.remove(sprite);
    }

    @Override
    public boolean onTouchEvent(int action, int x, int y) {
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // The topmost Sprite under the point that accepts the touch receives the following events.
            for (int i = sprites.size() - 1; i >= 0; i--) {
                // Walks from the end of the list because later sprites are drawn over earlier
                // ones.
                Sprite a = sprites.get(i);
                if (a.containsPoint(x, y)) {
                    if (a.handleTouch(action, x, y)) {
                        activeSprite = a;
                        return true;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (activeSprite != null) {
                boolean response = activeSprite.handleTouch(action, x, y);
                // Capture of the sprite ends here.
                activeSprite = null;
                return response;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves without a captured sprite are not handled.
            if (activeSprite != null) {
                return activeSprite.handleTouch(action, x, y);
            }
        }
        return false;
    }

    @Override
    public final int getSceneHeight() {
        return sizeHelper.getHeight();
    }

    @Override
    public final void updateChildren() {
        // Advances every sprite by one tick per update.
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).advanceFrame();
        }
    }

    @Override
    public Scene getScene() {
        return this.engine;
    }

    public final List<Sprite> getSprites() {
        // Returns the live list, so changes made through it affect what is drawn.
        return sprites;
    }

    public final int getSpriteCount() {
        return sprites.size();
    }

}
