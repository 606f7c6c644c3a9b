/*
 * Abstract carousel for the pond body whose intrinsic width is fixed at 70, and subclasses cannot
 * override it.
 */
package com.drararo.wallpaper.pond.layout;

import android.graphics.Bitmap;

import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.widget.Carousel;

public abstract class PondBody extends Carousel {

	protected PondBody(Scene engine, Bitmap back, Bitmap forward) {
		super(engine, back, forward);
	}

	@Override
	public final int getIntrinsicWidth() {
		return 70;
	}

}
