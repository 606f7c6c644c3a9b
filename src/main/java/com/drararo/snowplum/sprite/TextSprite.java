/*
 * A toggle item that draws an optional text label over its normal or selected bitmap, with font
 * size and text offset chosen from ScreenConfig's screen type. Releasing it can only check it,
 * never uncheck it, and only the locally stored listener hears that change, so unchecking must
 * come from outside through setChecked.
 */
package com.drararo.snowplum.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.widget.ToggleItem;
import com.drararo.wallpaper.widget.ToggleListener;
import com.drararo.wallpaper.widget.Widget;

public final class TextSprite extends ToggleItem {

    private String text;
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    private int index;
    private Paint paint;
    private int textX;
    private int textY;
    private ToggleListener listener;

    public TextSprite(Scene engine, Bitmap normalBitmap, Bitmap selectedBitmap) {
        super(engine, normalBitmap);
        this.selectedBitmap = selectedBitmap;
        this.normalBitmap = normalBitmap;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // WVGA gets a larger font and offset; every other screen type, including QVGA, uses the
        // smaller values.
        if (ScreenConfig.getScreenType() == ScreenConfig.ScreenType.WVGA) {
            paint.setTextSize(28);
            textX = 15;
            textY = 26;
        } else {
            paint.setTextSize(19);
            textX = 10;
            textY = 20;
        }
    }

    @Override
    public final void drawContent(Canvas c) {
        super.drawContent(c);
        paint.setAlpha(getAlpha());
        // Drawn after the bitmap so the label sits on top, fading with the widget alpha.
        if (text != null) {
            c.drawText(text, textX, textY, paint);
        }
    }

    @Override
    public final void setToggleListener(ToggleListener listener) {
        this.listener = listener;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final void onRelease(Widget caller) {
        if (!isChecked()) {
            setChecked(true);
            if (listener != null) {
                listener.onToggle(this, true);
            }
        }
    }

    @Override
    public final void setChecked(boolean checked) {
        // Swaps the image and clears any color filter only on a real state change; repeated calls
        // with the same state do nothing.
        if (checked != isChecked()) {
            if (checked) {
                setImage(selectedBitmap);
            } else {
                setImage(normalBitmap);
            }
            super.setChecked(checked);
            setColorFilter(null);
        }
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getText() {
        return text;
    }

    public final int getIndex() {
        return index;
    }
}
