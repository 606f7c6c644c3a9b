package stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drararo.wallpaper.util.ImageCache;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's prebuilt native library libp, which can't be had here: the two natives
 * ImageCache calls. nativeA keeps the context; nativeB decodes the resource file that the asset
 * cookie and file name name.
 */
@Implements(ImageCache.class)
public class ShadowImageCache {
	private static Context context;

	@Implementation
	protected static void nativeA(Context context) {
		ShadowImageCache.context = context;
	}

	@Implementation
	protected static Bitmap nativeB(int assetCookie, String fileName) {
		try (InputStream in = context.getAssets().openNonAsset(assetCookie, fileName)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalStateException("no resource file " + fileName, e);
		}
	}
}
