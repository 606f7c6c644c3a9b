/*
 * Draws a horizontal bar with a draggable cursor: a played rectangle from the left edge to the
 * cursor and a remaining rectangle from there to the right edge. onSizeChanged lays out the bar
 * and cursor vertically and reapplies the stored position. setPosition and touch handling both
 * move the shared rect edges and cursorX. In mode 0 the position is a pixel offset; in any other
 * mode it snaps to step 0, 1 or 2 on release.
 */
package com.drararo.snowplum.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.drararo.snowplum.R;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.Widget;

public final class SeekBarSprite extends Widget {

    private int cursorX;
    private int cursorY;
    private Bitmap cursorBitmap;
    private int cursorWidth;

    // 进度条模式
    private int mode = 0;
    private int barHeight;
    private Paint paint = new Paint();
    private Rect playedRect = new Rect();
    private Rect remainingRect = new Rect();
    private int playedAlpha = 154;
    private int remainingAlpha = 63;

    /**
     * touchReady marks the first event of a gesture; the purchase check made then sets locked for
     * the whole gesture until UP or CANCEL resets touchReady.
     */
    private boolean touchReady = true;
    private boolean locked = false;

    private int position;
    private SeekBarListener listener;

    public SeekBarSprite(Scene scene) {
        this(scene, 0);
    }

    public SeekBarSprite(Scene scene, int mode) {
        super(scene);
        cursorBitmap = ImageCache.getBitmap(R.raw.progress_cursor);
        cursorWidth = cursorBitmap.getWidth();
        barHeight = 6;
        this.mode = mode;
    }

    /**
     * Clamps the bar edge and cursor: with width 200 and a 20px cursor, x=100 gives edge 100 and
     * cursorX 90, while x=190 exceeds 180 and pins the edge to 200 and cursorX to 180.
     */
    private void positionCursor(int x) {
        if (x < 3) {
            playedRect.right = remainingRect.left = 0;
            cursorX = 0;
        } else if (x > getBounds().width() - cursorWidth) {
            playedRect.right = remainingRect.left = getBounds().width();
            cursorX = getBounds().width() - cursorWidth;
        } else {
            playedRect.right = remainingRect.left = x;
            cursorX = x - (cursorWidth >> 1);
        }
    }

    public final void setPosition(int position) {
        this.position = position;
        // Mode 0 notifies the listener on every call, including the re-layout from onSizeChanged;
        // other modes leave notification to onTouchEvent.
        if (mode == 0) {
            positionCursor(position);
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        } else {
            switch (position) {
            case 0:
                playedRect.right = remainingRect.left = 0;
                cursorX = 0;
                break;
            case 1:
                playedRect.right = remainingRect.left = getBounds().width() >> 1;
                // Shift binds looser than minus, so this is (width - cursorWidth)/2, centering the
                // cursor.
                cursorX = getBounds().width() - cursorWidth >> 1;
                break;
            case 2:
                playedRect.right = remainingRect.left = getBounds().width();
                cursorX = getBounds().width() - cursorWidth;
                break;
            }
        }
    }

    @Override
    protected final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Also parsed as (height - barHeight)/2: height 20 gives top 7 and bottom 13, centering
        // the bar.
        playedRect.top = remainingRect.top = height - barHeight >> 1;
        playedRect.bottom = remainingRect.bottom = playedRect.top + barHeight;
        remainingRect.right = width;
        cursorY = height - cursorBitmap.getHeight() >> 1;
        setPosition(position);
    }

    @Override
    public final void drawContent(Canvas c) {
        paint.setColor(0xffffff);
        // Scales each fixed alpha by the widget alpha, so widget alpha 128 turns 154 into 77;
        // setting alpha after setColor overrides the zero alpha that 0xffffff carries.
        paint.setAlpha(playedAlpha * getAlpha() / 0xff);
        c.drawRect(playedRect, paint);
        paint.setColor(0);
        paint.setAlpha(remainingAlpha * getAlpha() / 0xff);
        c.drawRect(remainingRect, paint);
        paint.setAlpha(getAlpha());
        c.drawBitmap(cursorBitmap, cursorX, cursorY, paint);
    }

    public final void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onTouchEvent(int action, int x, int y) {
        if (touchReady) {
            touchReady = false;
            // When the check returns true, this first event returns at once with locked false, so
            // the rest of that gesture moves nothing.
            if (PaymentModule.getInstance().checkPurchase()) {
                locked = false;
                return true;
            } else {
                locked = true;
            }
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            touchReady = true;
        }

        if (locked) {
            if (mode == 0) {
                setPosition(x);
            } else {
                positionCursor(x);
                if (action == MotionEvent.ACTION_UP) {
                    boolean changed = false;
                    // Width 200 gives quarters at 50 and 150: x up to 50 selects 0, from 150
                    // selects 2, anything between selects 1.
                    int quart1 = getBounds().width() >> 2;
                    int quart3 = (getBounds().width() >> 2) * 3;
                    if (x <= quart1) {
                        changed = position != 0;
                        position = 0;
                    } else if (x >= quart3) {
                        changed = position != 2;
                        position = 2;
                    } else if (x > quart1 && x < quart3) {
                        changed = position != 1;
                        position = 1;
                    }
                    setPosition(position);
                    // The listener fires only on an actual step change, since setPosition in this
                    // mode does not notify.
                    if (changed) {
                        if (listener != null) {
                            listener.onPositionChanged(position);
                        }
                    }
                }
            }
        }

        return true;
    }
}
