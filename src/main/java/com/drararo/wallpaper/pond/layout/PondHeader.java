/*
 * Abstract carousel for the pond header whose intrinsic height is fixed at 204, and subclasses
 * cannot override it.
 */
package com.drararo.wallpaper.pond.layout;

import android.graphics.Bitmap;

import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.widget.Carousel;

public abstract class PondHeader extends Carousel {

	protected PondHeader(Scene engine, Bitmap back, Bitmap forward) {
		super(engine, back, forward);
	}

	@Override
	public final int getIntrinsicHeight() {
		return 204;
	}

}
