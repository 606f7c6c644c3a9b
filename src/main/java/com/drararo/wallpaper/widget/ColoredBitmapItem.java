/*
 * BitmapItem preset with a fixed tint, so pressing it draws the bitmap multiplied by that color.
 */
package com.drararo.wallpaper.widget;

import android.graphics.Bitmap;

import com.drararo.wallpaper.Scene;

public final class ColoredBitmapItem extends BitmapItem {
	
	public ColoredBitmapItem(Scene engine, Bitmap bitmap) {
		super(engine, bitmap);
		
		this.setTint(0xFF12CAEB);
	}
}
