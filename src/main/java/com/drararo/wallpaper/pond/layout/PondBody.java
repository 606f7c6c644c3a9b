package com.drararo.wallpaper.pond.layout;

import com.drararo.wallpaper.widget.Carousel;

public abstract class PondBody extends Carousel {

	@Override
	public final int getIntrinsicWidth() {
		// Fixed width of 70; PondPanel adds its 20 of padding to this.
		return 70;
	}

}
