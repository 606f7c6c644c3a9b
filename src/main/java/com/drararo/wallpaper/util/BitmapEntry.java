/*
 * Holds a cached bitmap with its reference count, which starts at one.
 */
package com.drararo.wallpaper.util;

import android.graphics.Bitmap;

final class BitmapEntry {
	int refCount;
	Bitmap bitmap;

	public BitmapEntry(Bitmap bitmap) {
		this.bitmap = bitmap;
		refCount++;
	}
}
