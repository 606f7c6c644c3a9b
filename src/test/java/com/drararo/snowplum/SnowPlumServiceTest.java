/*
 * Runs SnowPlumService as the wallpaper host would: it creates the service and engine, shows the
 * engine, then advances the looper 100 ms at a time and draws each frame itself. It checks the
 * scene's bounds and drawing, motion over time, and touches mapped in both orientations. It also
 * checks that drawing stops changing while hidden, that the switch button opens the activity, and
 * whether destroying the service kills the process.
 */
package com.drararo.snowplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Process;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.drararo.snowplum.sprite2.Plum;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.util.ImageCache;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SnowPlumServiceTest {
	/**
	 * One screen bitmap is shared by every drawn frame and by lowerPart.
	 */
	private final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
	private ServiceController<SnowPlumService> controller;
	private WallpaperService.Engine engine;

	@Test
	public void wallpaperDrawsSceneTakesTouchesPausesWhenHiddenAndOpensActivity() {
		startWallpaper();
		assertEquals(new Rect(0, 0, 320, 480), SnowPlumApp.getCore().getBounds());
		frames(60);
		int background = ImageCache.getBitmap(R.raw.bg0).getPixel(0, 0);
		// More than 50000 of the 153600 pixels match bg0's top-left colour, so the background
		// fills most of the screen.
		assertTrue(count(screen, background) > 50000);
		Bitmap switchButton = ImageCache.getBitmap(R.raw.switch_to_activity);
		assertEquals(switchButton.getPixel(4, 4), screen.getPixel(271, 34));
		Bitmap lower = lowerPart();
		frames(5);
		// Two frames 5 apart differ below row 40, so the scene is moving.
		assertFalse(lower.sameAs(lowerPart()));

		tap(160, 350);
		assertTrue(plumAt(160, 350));
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.get().onConfigurationChanged(landscape);
		// In landscape the tap at (450, 170) lands a plum at (150, 450): scene x = 320 - 170 and
		// scene y = 450.
		tap(450, 170);
		assertTrue(plumAt(150, 450));
		landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.get().onConfigurationChanged(landscape);

		engine.onVisibilityChanged(false);
		frames(1);
		lower = lowerPart();
		frames(5);
		// Once the engine is hidden, frames leave the picture unchanged.
		assertTrue(lower.sameAs(lowerPart()));

		// (291, 46) falls on the switch button found earlier at (271, 34). Since a service has no
		// task, the started intent must carry FLAG_ACTIVITY_NEW_TASK.
		tap(291, 46);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(SnowPlumActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void destroyedServiceKillsProcessUnlessActivityHoldsScene() {
		startWallpaper();
		// A SceneDriver opens SnowPlumActivity right before the destroy, and the process survives.
		// After a second start with no new activity, destroying the service kills it.
		new SceneDriver();
		controller.destroy();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		startWallpaper();
		controller.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Creates the service and its engine as the host does, and shows the engine. */
	private void startWallpaper() {
		controller = Robolectric.buildService(SnowPlumService.class).create();
		engine = controller.get().onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
	}

	/** Lets the frame loop run the given number of 100 ms frames, drawing the wallpaper after each. */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// drawFrame is called directly, since no real surface is available to draw on.
			controller.get().drawFrame(new Canvas(screen));
		}
	}

	private void tap(int x, int y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
			engine.onTouchEvent(event);
			event.recycle();
		}
	}

	/** The screen below the top edge, where new sprites start. */
	private Bitmap lowerPart() {
		// Rows 40 to 479 of the screen are taken.
		return Bitmap.createBitmap(screen, 0, 40, 320, 440);
	}

	private static int count(Bitmap bitmap, int colour) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int pixel : pixels)
			if (pixel == colour)
				n++;
		return n;
	}

	private static boolean plumAt(int x, int y) {
		// Centres are compared with ==, so a plum counts only if its centre lands exactly on the
		// given integers.
		for (Object sprite : SnowPlumApp.getCore().getSprites())
			if (sprite instanceof Plum && ((Sprite) sprite).getCenterX() == x
					&& ((Sprite) sprite).getCenterY() == y)
				return true;
		return false;
	}
}
