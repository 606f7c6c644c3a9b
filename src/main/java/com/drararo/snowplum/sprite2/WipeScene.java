/*
 * Reveals a source bitmap onto a blank canvas in five phases, copying up to 20 columns or rows per
 * advanceFrame call and reporting each copied pixel that matches a pixelEvents row to the pixel
 * listener. When the last phase ends it calls the done listener and sets ready; from then on a
 * released touch on a non-transparent pixel, or near one, goes to the collision listener. The scan
 * bounds are static and the constructor replaces them for WVGA screens, so they depend on the
 * screen type.
 */
package com.drararo.snowplum.sprite2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.SpriteHost;

/**
 * 
 * <p>标题: WipeScene</p>
 * <p>描述: 橡皮擦精灵</p>
 */
public final class WipeScene extends Sprite {
    
    private DoneListener doneListener;
    
    /**
     * The depth is fixed.
     */
    @Override
    public final int getPriority() {
        // -6 sits below the Plum (-4 or -5) and SnowDrift (-3) priorities.
        return -6;
    }
    
    private PixelListener pixelListener;
    
    /**
     * 设置像素变化监听器。
     * @param listener - 监听器，null表示不通知
     */
    public final void setPixelListener(PixelListener listener) {
        pixelListener = listener;
    }
    
    /**
     * 设置绘制完成事件监听器。
     * @param listener
     */
    public final void setDoneListener(DoneListener listener){
        doneListener = listener;
    }
    
    private CollisionListener collisionListener;
    
    /**
     * 设置事件监听器。<br/>
     * 如果动画未结束，不会被回调。
     * @param listener - 监听器，null表示不通知
     */
    public final void setCollisionListener(CollisionListener listener) {
        collisionListener = listener;
    }
    
    /**
     * source is read pixel by pixel into canvas, the bitmap actually shown.
     */
    private Bitmap source;
    private Bitmap canvas;
    /**
     * Selects the advanceFrame branch: 1 to 5 reveal successive regions, and -1, set after phase
     * 5, matches no case, so later frames only call super.advanceFrame.
     */
    private int phase = 1;
    /**
     * Turns true only when phase 5 finishes; until then handleTouch ignores every touch yet still
     * consumes it.
     */
    private boolean ready = false;
    
    /**
     * 右上角的按钮区域，触摸不响应。
     */
    private Rect buttonRect = new Rect(280, 0, 320, 40);
    
    /**
     * Each row is {x, y, state}. A match during the reveal sends that blossom state to the pixel
     * listener.
     */
    private int pixelEvents[][] = ScreenConfig.layoutPrimary;
    
    /**
     * Every pixelEvents row is checked for each copied pixel, so a coordinate listed twice fires
     * the listener twice.
     */
    private void notifyPixel(int x, int y) {
        for (int[] a : pixelEvents) {
            if (a[0] == x && a[1] == y) {
                if (pixelListener != null)
                    pixelListener.onPixel(x, y, a[2]);
            }
        }
    }

    private WipeScene(SpriteHost host) {
        super(host);
    }
    
    /**
     * The only constructor.
     * @param host - Host of this scene
     * @param bitmap - Source bitmap image
     */
    public WipeScene(SpriteHost host, Bitmap bitmap) {
        this(host);
        source = bitmap;
        // A new ARGB_8888 bitmap starts with every pixel 0, which handleTouch treats as empty
        // space.
        canvas = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        
        // 设置扫描器位置
        cursorX = source.getWidth() - 1;
        cursorY = 0;
        
        setBitmap(canvas);
        
        // The bounds are static, so this overwrites them for every WipeScene; the button area also
        // grows to x 400–480, y 0–80.
        if (ScreenConfig.getScreenType() == ScreenConfig.ScreenType.WVGA) {
            columnStart = 210;
            columnEnd = 405;
            rowStart = 70;
            rowEnd = 128;
            buttonRect.left = 400;
            buttonRect.right = 480;
            buttonRect.bottom = 80;
            pixelEvents = ScreenConfig.layoutSecondary;
        }
    }
    
    /**
     * 响应点击事件
     */
    @Override
    public final boolean handleTouch(final int type, int x, int y) {
        if (ready) {
            if (type == MotionEvent.ACTION_UP && collisionListener != null) {
                // 忽略按钮区域
                if (buttonRect.contains(x, y)) {
                    return true;
                }
                
                // 超出画布范围
                if (x >= canvas.getWidth() || y >= canvas.getHeight())
                    return true;
                
                // A pixel value of 0 is fully transparent; on a miss a 10×10 window, rows y-5 to
                // y+4 and columns x-5 to x+4, is searched in row order. E.g. a tap at (2, 3) clips
                // to rows 0–7 and columns 0–6, and the first non-transparent pixel found is
                // reported instead of the tap.
                if (getBitmap().getPixel(x, y) == 0) {
                    search:
                    for (int row = y - 5; row < y+ 5; ++row) {
                        if (row >= canvas.getHeight()) break;
                        if (row < 0) continue;   // Row out of bounds.
                        
                        for (int col = x - 5; col < x + 5;++col) {
                            // Reaching the right edge ends this row; the next row is searched.
                            if (col >= canvas.getWidth()) break;
                            if (col < 0) continue;  // Column out of bounds.
                            
                            if (getBitmap().getPixel(col, row) != 0) {
                                // Get collision.
                                collisionListener.onCollision(col, row);
                                // The labelled break leaves both loops, so at most one collision
                                // is reported per release.
                                break search;
                            }
                        }
                    }
                    
                } else {
                    // Get collision.
                    collisionListener.onCollision(x, y);
                }
            }
        }
        // Every touch is consumed, whether or not it hit anything.
        return true;
    }
    
    /*
     * The following code is about the animation details.
     */
    
    /**
     * Column and row of current position.
     */
    private int cursorX, cursorY;
    
    /**
     * Scan area bounds.
     */
    private static int columnStart = 140;
    /**
     * Phases 1 and 2 stop only on exact equality with these bounds, so the reveal expects
     * columnStart < columnEnd < source width and rowStart < rowEnd < source height.
     */
    private static int columnEnd = 269;
    private static int rowStart = 46;
    private static int rowEnd = 84;
    
    @Override
    public final Sprite advanceFrame() {
        switch (phase) {
        case 1:
            // Phase 1 copies columns from the right edge down to columnEnd+1, rows 0 to rowEnd-1.
            // Reaching columnEnd only switches the phase; the next region starts on the following
            // frame.
            for (int i = 0; i < 20; ++i) {
                if (cursorX == columnEnd) { // Reach target column
                    phase = 2;
                    break;
                }
                for (int row = 0; row < rowEnd; ++row) {
                    canvas.setPixel(cursorX, row,
                            source.getPixel(cursorX, row));
                    
                    notifyPixel(cursorX, row);
                }
                --cursorX;
            }
            setBitmap(canvas);
            break;
            
        case 2:
            // Phase 2 copies the band rows rowStart to rowEnd-1 for columns columnEnd down to
            // columnStart+1.
            for (int i = 0; i < 20; ++i) {
                if (cursorX == columnStart) {
                    phase = 3;
                    // Phase 3 starts at the first row below the band.
                    cursorY = rowEnd;
                    break;
                }
                for (int row = rowStart; row < rowEnd; ++row) {
                    canvas.setPixel(cursorX, row,
                            source.getPixel(cursorX, row));
                    
                    notifyPixel(cursorX, row);
                }
                --cursorX;
            }
            setBitmap(canvas);
            
            break;
            
        case 3:
            // Phase 3 copies rows rowEnd to the bottom, each from the right edge leftward to
            // columnStart+1; phase 4 then climbs from just above the band.
            for (int i = 0; i < 20; ++i) {
                if (cursorY >= source.getHeight()) {
                    cursorX = columnEnd;
                    cursorY = rowStart - 1;
                    phase = 4;
                    break;
                }
                for (int col = source.getWidth() -1; col > columnStart;
                        --col) {
                    canvas.setPixel(col, cursorY,
                            source.getPixel(col, cursorY));
                    
                    notifyPixel(col, cursorY);
                }
                ++cursorY;
            }
            setBitmap(canvas);
            break;
            
        case 4:
            // Phase 4 copies rows rowStart-1 up to 0 between columnStart+1 and columnEnd, the last
            // gap right of columnStart.
            for (int i = 0; i < 20; ++i) {
                if (cursorY < 0) {
                    cursorX = columnStart;
                    cursorY = 0;
                    phase = 5;
                    break;
                }
                for (int col = columnEnd; col > columnStart;
                        --col) {
                    canvas.setPixel(col, cursorY,
                            source.getPixel(col, cursorY));
                    
                    notifyPixel(col, cursorY);
                }
                --cursorY;
            }
            setBitmap(canvas);
            break;
            
        case 5:
            // Phase 5 copies full-height columns from columnStart down to 0. Together the five
            // regions cover every pixel once; with the defaults, column 200 row 60 falls in phase
            // 2 and column 200 row 10 in phase 4.
            for (int i = 0; i < 20; ++i) {
                if (cursorX < 0) {
                    phase = -1;
                    
                    // 通知DoneListener，橡皮擦进度已完成，接着释放原图
                    if (doneListener != null){
                    	doneListener.onDone();
                    	// The source is released only when a done listener is set; otherwise it
                    	// stays referenced.
                    	source = null;
                    }
                    
                    ready = true;
                    
                    break;
                }
                for (int row = 0; row < source.getHeight(); ++row) {
                    canvas.setPixel(cursorX, row,
                            source.getPixel(cursorX, row));
                    
                    notifyPixel(cursorX, row);
                }
                --cursorX;
            }
            setBitmap(canvas);
            break;
        }
        
        // The base advanceFrame runs on every call, including after the reveal has ended.
        return super.advanceFrame();
    }
}
