/*
 * Static bitmap cache keyed by resource id. init must run before getBitmap or findId, because it
 * creates the maps and stores the context. On a miss, the resource's asset cookie and file name
 * are resolved and the bitmap is decoded natively, then stored with a count of one. On a hit, the
 * entry's count is raised and the same bitmap is returned.
 */
package com.drararo.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {

	private static Map<Integer, BitmapEntry> entriesById;
	private static Map entriesByName;
	private static Context context;

	public static Bitmap getBitmap(int id) {
		Bitmap bitmap;

		if (entriesById.containsKey(id)) {
			BitmapEntry entry = entriesById.get(id);
			entry.refCount++;
			bitmap = entry.bitmap;
		} else {
			final TypedValue value = new TypedValue();
			context.getResources().getValue(id, value, true);
			bitmap = ImageCache.nativeB(value.assetCookie, value.string.toString());

			entriesById.put(id, new BitmapEntry(bitmap));
		}

		return bitmap;
	}

	public static int findId(Bitmap bitmap) {
		for (Integer id : entriesById.keySet()) {
			// Linear scan that compares with equals, and -1 means no cached entry holds that
			// bitmap.
			if (entriesById.get(id).bitmap.equals(bitmap)) {
				return id;
			}
		}

		return -1;
	}

	// ******************************* About Native Functions ****************************************//

	public static native void nativeA(Context context);

	public static native Bitmap nativeB(int assetCookie, String fileName);

	public static native Bitmap nativeC(String fileName);

	// **************************************** About Initialization **********************************//

	public static void init(Context context) {
		ImageCache.context = context;
		entriesById = new HashMap<>();
		entriesByName = new HashMap();
		ImageCache.nativeA(context);
	}

}
