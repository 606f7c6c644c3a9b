/*
 * Receives a revealed pixel's coordinates and the state paired with them.
 */
package com.drararo.snowplum.sprite2;

/**
 * 像素变化广播接口。<br>
 * 发生变化时请求像素的Color值。
 */
public interface PixelListener {
    
    void onPixel(int x, int y, int state);
}
