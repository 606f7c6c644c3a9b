/*
 * Checks what starting the application sets up before any activity runs. That is one shared scene
 * whose engine is the application itself, decoded images in ImageCache, a request to the billing
 * stub, a purchase check that passes, one started purchase flow, and the HVGA screen type for the
 * 320x480 configuration.
 */
package com.drararo.snowplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.BillingService;
import stubs.ShadowPaymentModule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SnowPlumAppTest {

	@Test
	public void startBuildsOneSceneWithImagesBillingAndScreenType() {
		SnowPlumApp app = (SnowPlumApp) RuntimeEnvironment.getApplication();
		assertNotNull(SnowPlumApp.getCore());
		assertSame(app, SnowPlumApp.getCore().engine);

		// The background is decoded at its full 320 px width, matching the screen.
		Bitmap bg = ImageCache.getBitmap(R.raw.bg2);
		assertEquals(320, bg.getWidth());
		assertEquals(0xff45185a, bg.getPixel(10, 10));

		// The two values of the last request to the billing stub are compared as they stand.
		assertEquals(1, BillingService.lastQuestion()[0]);
		assertEquals(99999, BillingService.lastQuestion()[1]);
		assertTrue(PaymentModule.getInstance().checkPurchase());
		assertEquals(1, ShadowPaymentModule.purchaseFlowsStarted());
		// The 320x480 mdpi qualifiers set in the annotation are what make the screen type HVGA.
		assertEquals(ScreenConfig.ScreenType.HVGA, ScreenConfig.getScreenType());
	}
}
