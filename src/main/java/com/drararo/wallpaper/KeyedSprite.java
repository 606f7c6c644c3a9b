/*
 * Sprite whose key joins its ImageCache id and truncated integer center, e.g. id 7 at (40.6, 12.2)
 * gives "7#40#12"; bitmaps with id -1 give null.
 */
package com.drararo.wallpaper;

import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.util.Keyed;

/**
 * {@link Keyed} implementation of Sprite.
 */
public final class KeyedSprite extends Sprite implements Keyed {

    @Override
    public final String getKey() {
        int id = ImageCache.findId(getBitmap());
        return (id != -1) ? new StringBuilder().append(id).append("#").append((int) getCenterX()).append("#")
                .append((int) getCenterY()).toString() : null;
    }

    protected KeyedSprite() {
        super(null);
    }
}
