package stubs;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host fix, not app code: Android lets an app whose targetSdkVersion is below 21 bind a service
 * with an implicit intent, as WallpaperSetter does; Robolectric always refuses it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowImplicitBindContextImpl extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
