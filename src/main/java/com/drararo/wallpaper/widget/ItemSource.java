package com.drararo.wallpaper.widget;

/**
 * Declares no methods; Carousel hands it to SwipeList, which stores it.
 */
public interface ItemSource {

}
