package com.drararo.snowplum.sprite2;

import com.drararo.wallpaper.Sprite;

/**
 * 对象离开可视区域监听器
 */
public interface SpriteLeftListener {
    
    /**
     * 对象离开可视区域
     * @param sprite - 离开可视区域的对象
     */
    void onSpriteLeft(final Sprite sprite);
}
