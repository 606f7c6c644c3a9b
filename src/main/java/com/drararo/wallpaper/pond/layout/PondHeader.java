package com.drararo.wallpaper.pond.layout;

import com.drararo.wallpaper.widget.Carousel;

public abstract class PondHeader extends Carousel {

	@Override
	public final int getIntrinsicHeight() {
		// Fixed height; the method is final, so no subclass can change it.
		return 204;
	}

}
