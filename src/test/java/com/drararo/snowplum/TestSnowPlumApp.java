package com.drararo.snowplum;

import com.drararo.snowplum.settings.Settings;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.payment.PaymentModule;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.BillingService;
import stubs.ShadowPaymentModule;

/**
 * Robolectric starts this in place of SnowPlumApp. It clears the statics that Robolectric keeps
 * from the previous test, tells Robolectric's MediaPlayer how long the media are, and then lets
 * SnowPlumApp start as it does.
 */
public class TestSnowPlumApp extends SnowPlumApp {
	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(PaymentModule.class, "instance", null);
		ReflectionHelpers.setStaticField(Settings.class, "instance", null);
		ReflectionHelpers.setStaticField(Sprite.class, "displayMetrics", null);
		BillingService.reset();
		ShadowPaymentModule.reset();
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		super.onCreate();
	}
}
