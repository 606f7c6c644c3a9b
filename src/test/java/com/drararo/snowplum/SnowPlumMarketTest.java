/*
 * Covers the behaviour that depends on a package named com.drararo.market. The wallpaper button is
 * drawn only once that package is installed and focus comes back. Tapping it binds to a stubbed
 * WallpaperSettingService and ends with SnowPlumService as the live wallpaper. The home button
 * starts the market action, or finishes an activity opened with the start_by_market extra. The
 * wallpaper engine's home button starts the market with FLAG_ACTIVITY_NEW_TASK.
 */
package com.drararo.snowplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.drararo.wallpaper.util.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.WallpaperSettingService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SnowPlumMarketTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void wallpaperButtonSetsThisAppAsLiveWallpaperThroughMarket() {
		// Pixel (4, 4) of the button image is compared with the screen at (281, 14), so the
		// button's top-left corner is at (277, 10).
		int wallpaperButton = ImageCache.getBitmap(R.raw.wallpaper).getPixel(4, 4);
		SceneDriver driver = new SceneDriver().frames(1);
		assertNotEquals(wallpaperButton, driver.screen.getPixel(281, 14));

		installMarket();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("drararo.intent.action.WALLPAPER_SETTING"),
				new ComponentName("com.drararo.market", "com.drararo.market.WallpaperSettingService"),
				new WallpaperSettingService());
		// Losing and regaining focus makes the activity look again for the market package
		// installed after it opened.
		driver.controller.windowFocusChanged(false).windowFocusChanged(true);
		driver.frames(1);
		assertEquals(wallpaperButton, driver.screen.getPixel(281, 14));
		driver.tap(300, 26);
		// Running the looper delivers the service connection, so the wallpaper call, the toast and
		// the unbind all happen before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("drararo.intent.action.WALLPAPER_SETTING",
				shadowOf(app).getNextStartedService().getAction());
		assertEquals(new ComponentName(app, SnowPlumService.class),
				WallpaperManager.getInstance(app).getWallpaperInfo().getComponent());
		assertEquals(1, ShadowToast.shownToastCount());
		// One unbound connection shows the activity lets go of the service after using it.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

		driver.controller.pause().stop().destroy();
		// Its own wallpaper is now active, so destroying the activity leaves the process running.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void homeButtonOpensMarketOrFinishesActivityStartedByMarket() {
		installMarket();
		SceneDriver driver = new SceneDriver().frames(1);
		driver.tap(29, 26);
		assertEquals("drararo.intent.action.MARKET",
				shadowOf(app).getNextStartedActivity().getAction());

		SnowPlumActivity byMarket = Robolectric.buildActivity(SnowPlumActivity.class,
				new Intent(app, SnowPlumActivity.class).putExtra("start_by_market", true))
				.setup().windowFocusChanged(true).get();
		driver.frames(1);
		// The shared scene now draws the home_01 and wallpaper_01 images, the look used when the
		// market started the activity.
		assertEquals(ImageCache.getBitmap(R.raw.home_01).getPixel(4, 4), driver.screen.getPixel(9, 14));
		assertEquals(ImageCache.getBitmap(R.raw.wallpaper_01).getPixel(4, 4),
				driver.screen.getPixel(281, 14));
		// The tap goes to byMarket's own view, because SceneDriver only taps the activity it
		// opened.
		tap(byMarket, 29, 26);
		assertTrue(byMarket.isFinishing());

		SnowPlumService service = Robolectric.buildService(SnowPlumService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			engine.onTouchEvent(MotionEvent.obtain(0, 0, action, 29, 46, 0));
		Intent market = shadowOf(service).getNextStartedActivity();
		assertEquals("drararo.intent.action.MARKET", market.getAction());
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private void installMarket() {
		PackageInfo market = new PackageInfo();
		market.packageName = "com.drararo.market";
		shadowOf(app.getPackageManager()).installPackage(market);
	}

	/** A press and release at (x, y), through the activity's WallpaperView. */
	private static void tap(SnowPlumActivity activity, int x, int y) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			content.getChildAt(0).onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
