package com.drararo.snowplum.sprite2;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.drararo.snowplum.config.RandomUtil;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.SpriteFrame;
import com.drararo.wallpaper.SpriteHost;

/**
 * Plum sprite that moves through frame states 0 to 7. A tap plays frames up to state 6, a second
 * tap sets state 7, and from state 7 update() makes it fall and sway.
 */
public final class Plum extends FallingSprite {
    
    /**
     * Whether the plum has dropped.
     */
    private boolean dropped = false;
    
    /**
     * Current plum state. 0 for initial and 7 for final.
     */
    private int state = 0;
    
	/**
	 * 摇晃幅度限制
	 */
	private int swayLimit = 6;
	
	/**
	 * Whether the plum is dancing to the right.
	 */
	private boolean swayRight = true;
    
    /**
     * @param host - Hosting scene
     * @param data - The only bitmap, changed by frames
     */
    public Plum(SpriteHost host, Bitmap data) {
        super(host, data);
    }
    
    @Override
    public final int getPriority() {
        if (dropped) return -5;
        return -4;
    }
    
    /**
     * Drop the plum.
     * @param update - Not used...
     */
    public final void drop(boolean update) {
        dropped = true;
    }
    
    @Override
    public final boolean handleTouch(final int type, final int x,
            final int y) {
        if (dropped)
            return false;
        
        // A release advances the plum. Touches are consumed unless the plum has dropped.
        if (type == MotionEvent.ACTION_UP) {
            if (state == 7) return true;
            
            if (state == 6) {
                state = 7;
                
            } else {
                clearFrames();
                addSequentialFrames(takeFrames(6));
                state = 6;
            }
        }
        
        return true;
    }
    
    /**
     * Take some sprite frames out from current plum state.<br/>
     * 从当前梅花进度取出一些组成帧序列。
     * @param toState - The state this plum would have.
     * @return Sprite frame array. State list is empty if reached the given state.
     */
    public final SpriteFrame[] takeFrames(int toState) {
        // toState must not be below state, or the array length is negative. For example, state 2
        // and toState 6 copy stateFrames[2..5], which is 4 frames.
        SpriteFrame[] ret = new SpriteFrame[toState - state];
        System.arraycopy(ScreenConfig.stateFrames, state,
                ret, 0, ret.length);
        state = toState;
        return ret;
    }
    
    @Override
    protected final void update() {
        if (state == 7) {
			// Sway starts only once offsetY passes 6, so the first seven falling frames go
			// straight down.
			if(offsetY > 6){
				// On 30% of frames offsetX steps one further in the sway direction, which the
				// limits below turn back once offsetX passes ±swayLimit.
				if (RandomUtil.rollPercent(30)) {
					if (swayRight)
						++offsetX;
					else
						--offsetX;
				}

				if (offsetX > swayLimit)
					swayRight = false;
				else if (offsetX < -swayLimit)
					swayRight = true;
				
				int rotation = getRotation();
				rotation += swayRight ? 15 : -15;
				setRotation(rotation);
			}
            // offsetY is passed and then incremented, so the vertical value grows by one each
            // frame.
            translate(offsetX, offsetY++);
        }
    }
    
    @Override
    protected final void afterUpdate() {}
    
    /**
     * 梅花是否正在滚落。
     */
    public final boolean isDropped() {
        return dropped;
    }
    
    /**
     * Has no effect once the plum is falling or dropped. Otherwise it replays frames from state 0,
     * and takeFrames restores the previous state.
     */
    public final void reset() {
        if (state == 7 || dropped) // Unable to reset.
            return;
        
        // Remove current frames and playback from initial state.
        int lastState = state;
        state = 0;
        clearFrames();
        addSequentialFrames(takeFrames(lastState));
    }
}
