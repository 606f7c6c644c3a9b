/*
 * Surface view that draws a Widget onto its surface on demand and forwards touches to it. The
 * surface callbacks toggle a playing flag, so redraw locks the canvas only while the surface
 * exists. Layout gives the widget its own intrinsic size.
 */
package com.drararo.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drararo.wallpaper.widget.Widget;

public final class WallpaperView extends SurfaceView implements SurfaceHolder.Callback {
    private Widget wallPaper;
    private boolean playing;

    public WallpaperView(Context context, Widget wallPaper) {
        super(context, null);
        this.wallPaper = wallPaper;
        this.playing = false;
        getHolder().addCallback(this);
    }

    /**
     * Draws one frame per call. It does nothing between surfaceDestroyed and the next
     * surfaceCreated.
     */
    public final void redraw() {
        if (playing) {
            SurfaceHolder surface = getHolder();
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas();
                if (canvas != null) {
                    wallPaper.draw(canvas);
                }
                surface.unlockCanvasAndPost(canvas);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The widget keeps its intrinsic size rather than the l, t, r and b passed in.
        int w = wallPaper.getIntrinsicWidth();
        int h = wallPaper.getIntrinsicHeight();
        wallPaper.setBounds(0, 0, w, h);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Coordinates are truncated to ints. The widget's return value tells the framework whether
        // the event was consumed.
        return wallPaper.dispatchTouch(
                e.getAction(), (int) e.getX(), (int) e.getY());
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The surface can only be drawn on after this callback.
        playing = true;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        playing = false;
    }
}
