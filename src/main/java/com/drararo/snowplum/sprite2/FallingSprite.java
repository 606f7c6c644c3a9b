package com.drararo.snowplum.sprite2;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.drararo.snowplum.config.RandomUtil;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.SpriteHost;

/**
 * 自由落体精灵。<br/>
 * 飞散的小雪或落叶均可以实现此类。<br/>
 * 包含离开可视区域消息通知。
 */
public abstract class FallingSprite extends Sprite {
    
    /**
     * True moves the sprite left; setDirection(0) sets it.
     */
    private boolean movingLeft;
    
    /**
     * Signal for changing speed of x axis.
     */
    private boolean change = true;
    
    /**
     * Period of changing speed of x axis
     */
    private final int period = 5;
    
    /**
     * 计数
     */
    private int count;
    
    /**
     * To pause particle's animation.
     */
    private boolean paused = false;
    
    /**
     * Offset values
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * Falling speed
     */
    protected int speed = 0;
    
    public FallingSprite(SpriteHost host, Bitmap data) {
        super(host, data);
    }
    
    public FallingSprite(SpriteHost host) {
        super(host);
    }
    
    /**
     * To notify the listener when me has left.
     */
    protected SpriteLeftListener exitListener;
    
    /**
     * Register a listener for sprite leaving.
     * @param listener
     */
    public final void setExitListener(SpriteLeftListener listener) {
        // Null is ignored, so a set listener cannot be cleared.
        if (listener != null)
            exitListener = listener;
    }
    
    /**
     * 0表示慢速，1表示中速，2表示快速
     * @param speedLevel
     */
    public void setSpeedLevel(int speedLevel) {
        // Any other level leaves speed unchanged. At the initial 0, the sprite neither drifts nor
        // falls.
        switch (speedLevel) {
            case 0:
                speed = 3;
                break;
            case 1:
                speed = 8;
                break;
            case 2:
                speed = 15;
                break;
        }
    }
    
    /**
     * 0漂向左边，1漂向右边，不支持其他
     * @param direct
     */
    public final void setDirection(int direct) {
        switch (direct) {
        case 0:
            movingLeft = true;
            break;
            
        case 1:
            movingLeft = false;
            break;
        }
    }
    
    /**
     * 精灵每一帧的更新
     */
    protected void update() {
        // Every fifth frame count resets and change becomes false. On the next frame an 80% roll
        // flips the direction.
        ++count;
        if (!change) {
            // 随机改变精灵的前往方向
            if (RandomUtil.rollPercent(80)) {
                if (!movingLeft)
                    movingLeft = true;
                else movingLeft = false;
            }
            change = true;
        }
        if (count == period) {
            count = 0;
            change = false;
        }
        
        // The offsets accumulate speed and translate gets offset/20. For example, at speed 3 the
        // vertical value reaches 1 after 7 frames (21/20).
        if (movingLeft) // move to left
            offsetX -= speed;
        else offsetX += speed;
        offsetY += speed;
        
        // Rotation goes +10 on 20% of frames and −10 otherwise, about −6 per frame on average.
        if (RandomUtil.rollPercent(20))
        	setRotation(getRotation() + 10);
        else setRotation(getRotation() - 10);

        translate(offsetX/20, offsetY/20);
    }
    
    /**
     * 每帧位置更新与离开检测之后调用。
     */
    protected abstract void afterUpdate();
    
    @Override
    public final void onFrameApplied() {
    	super.onFrameApplied();
    	// Update position and rotation.
        if (!paused) update();
        
        // Test leaving event.
        final RectF box = getBounds();
        final RectF rect = new RectF(host.getBounds());
        // Only leaving past the bottom is reported. This repeats every frame while the sprite
        // stays below.
        if (!RectF.intersects(box, rect)) {
            // Rect has NOT intersected.
            // May not be thorough, but efficient enough.
            if (box.top >= rect.bottom && exitListener != null)
                exitListener.onSpriteLeft(this);
        }
        // Runs every frame, even while paused.
        afterUpdate();
    }
}
