/*
 * Runs SnowPlumActivity through SceneDriver and checks the scene over frame time. It covers the
 * reveal of the tree and blossoms on the 40th frame, the snow and petals that follow within their
 * caps, and blossoms growing, opening and falling when tapped. It also covers idle fading of the
 * controls, the ad ids written at start, and when destroying the activity kills the process. Time
 * is counted in 100 ms looper frames, so frame counts in the assertions stand for elapsed scene
 * time.
 */
package com.drararo.snowplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Process;
import android.view.MotionEvent;

import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.snowplum.scene.OptionPanel;
import com.drararo.snowplum.sprite2.Petal;
import com.drararo.snowplum.sprite2.Plum;
import com.drararo.snowplum.sprite2.SnowDrift;
import com.drararo.snowplum.sprite2.Snowflake;
import com.drararo.snowplum.sprite2.WipeScene;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.Widget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SnowPlumActivityTest {
	private static final int TREE = 0xff4a2c16, BG0 = 0xff14225a;

	@Test
	public void focusRevealsTreeWithBlossomsThenSnowFallsOverBackground() {
		List<MediaPlayer> players = new ArrayList<>();
		// The listener records every MediaPlayer the app creates, showing that setup makes exactly
		// one and that it is already playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SceneDriver driver = new SceneDriver();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertEquals(R.raw.anim_bg_music, shadowOf(players.get(0)).getSourceResId());
		// Nothing has fallen after 39 frames. The 40th frame brings the WipeScene with the tree,
		// at 4 s of frame time.
		driver.frames(39);
		assertEquals(0, driver.sprites(Petal.class).size());

		driver.frames(1);
		WipeScene wipe = driver.sprites(WipeScene.class).get(0);
		assertTrue(wipe.getBitmap().sameAs(ImageCache.getBitmap(R.raw.plum_tree)));
		assertEquals(TREE, driver.screen.getPixel(160, 300));
		assertEquals(BG0, driver.screen.getPixel(10, 250));
		List<Plum> blossoms = driver.sprites(Plum.class);
		// Each layoutPrimary entry is (x, y, state). Every entry needs a blossom centred there
		// whose bitmap is stateFrames[state - 1], since states start at 1.
		assertEquals(ScreenConfig.layoutPrimary.length, blossoms.size());
		for (int[] point : ScreenConfig.layoutPrimary) {
			Plum blossom = blossoms.stream().filter(p -> p.getCenterX() == point[0]
					&& p.getCenterY() == point[1]).findFirst().get();
			assertSame(ScreenConfig.stateFrames[point[2] - 1].bitmap, blossom.getBitmap());
		}

		// Over the next 60 frames the counts stay at or under 13 petals, 4 snowflakes and 3
		// drifts, and each kind has appeared by the end.
		for (int i = 0; i < 60; i++) {
			driver.frames(1);
			assertTrue(driver.sprites(Petal.class).size() <= 13);
			assertTrue(driver.sprites(Snowflake.class).size() <= 4);
			assertTrue(driver.sprites(SnowDrift.class).size() <= 3);
		}
		assertFalse(driver.sprites(Petal.class).isEmpty());
		assertFalse(driver.sprites(Snowflake.class).isEmpty());
		assertFalse(driver.sprites(SnowDrift.class).isEmpty());
	}

	@Test
	public void tapOnTreeGrowsBlossomWithSoundAndTappedBlossomOpensThenFalls() {
		// Forty-two frames put the test past the reveal on frame 40, so the tree is there to tap.
		SceneDriver driver = new SceneDriver().frames(42);
		// The scene's soundPool is read by reflection to count playbacks of the flowering sound.
		SoundPool sounds = ReflectionHelpers.getField(driver.scene(), "soundPool");

		driver.tap(60, 100);
		assertGrownAt(driver, 60, 100);
		driver.tap(134, 280);
		assertEquals(1, flying(driver).size());
		driver.tap(184, 280);
		// The new blossom sits at (179, 275), not at the touch point (184, 280).
		assertGrownAt(driver, 179, 275);
		// Two playbacks match the two taps that grew a blossom; the tap at (134, 280) grew none.
		assertEquals(2, shadowOf(sounds).getResourcePlaybacks(R.raw.flowering_music).size());

		// A blossom grows at a random state 1..6; more taps give one that is not yet open.
		int[][] points = { { 100, 50 }, { 200, 60 }, { 250, 150 }, { 110, 160 }, { 200, 150 },
				{ 280, 90 }, { 160, 100 }, { 230, 100 } };
		for (int[] point : points) {
			driver.tap(point[0], point[1]);
		}
		driver.frames(7);
		Plum bud = flying(driver).stream()
				.filter(p -> p.getBitmap() != ScreenConfig.stateFrames[5].bitmap).findFirst().get();
		int x = (int) bud.getCenterX(), y = (int) bud.getCenterY();
		// A tap and 7 frames open the bud to stateFrames[5] without moving it. A second tap makes
		// it fall, so its centre y grows within 3 frames.
		driver.tap(x, y).frames(7);
		assertSame(ScreenConfig.stateFrames[5].bitmap, bud.getBitmap());
		assertEquals(y, (int) bud.getCenterY());
		driver.tap(x, y).frames(3);
		assertTrue(bud.getCenterY() > y);
		// However long it falls, it sways at most 7 px a frame to either side.
		for (int i = 0; i < 300; i++) {
			float before = bud.getCenterX();
			// onFrameApplied is called directly 300 times to step the falling sprite without
			// drawing.
			bud.onFrameApplied();
			assertTrue(Math.abs(bud.getCenterX() - before) <= 7);
		}
	}

	@Test
	public void idleFadesAndHidesControlsTouchBringsThemBackPressSlidesPanel()
			throws InterruptedException {
		SceneDriver driver = new SceneDriver().frames(2);
		// The scene's children at index 5 and 6 are the option button and the panel. The panel top
		// is 320 when shown and 480 when slid away.
		Widget optionButton = driver.scene().getChild(5);
		OptionPanel panel = (OptionPanel) driver.scene().getChild(6);
		assertEquals(320, panel.getBounds().top);

		// Holding a touch down on the scene slides the panel away within one frame.
		driver.touch(MotionEvent.ACTION_DOWN, 60, 100).frames(1);
		assertEquals(480, panel.getBounds().top);
		driver.touch(MotionEvent.ACTION_UP, 60, 100);
		Thread.sleep(800);
		assertTrue(optionButton.isVisible());
		// A tap at (160, 454) in the bottom bar brings the panel back to top 320.
		driver.tap(160, 454).frames(1);
		assertEquals(320, panel.getBounds().top);
		Thread.sleep(800);

		// Setting the idle start 11 s in the past makes the scene idle at once. After 24 frames
		// the button is still visible at alpha 15, and one frame later it and the panel are
		// hidden. Five more frames take the alpha to 0.
		driver.scene().resetIdleTimer(System.currentTimeMillis() - 11000);
		driver.frames(24);
		assertTrue(optionButton.isVisible());
		assertEquals(15, optionButton.getAlpha());
		driver.frames(1);
		assertFalse(optionButton.isVisible());
		assertFalse(panel.isShown());
		assertEquals(480, panel.getBounds().top);
		driver.frames(5);
		assertEquals(0, optionButton.getAlpha());

		// A single tap ends the idle state and restores full alpha 255 at once.
		driver.tap(60, 100);
		assertTrue(optionButton.isVisible());
		assertEquals(255, optionButton.getAlpha());
	}

	@Test
	public void openingActivityWritesFourAdIds() {
		SceneDriver driver = new SceneDriver();
		SharedPreferences ids = driver.activity.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		assertEquals("YOUR_COO_ID", ids.getString("cooId", null));
		assertEquals("k-app360", ids.getString("channelId", null));
		assertEquals(8, ids.getInt("mtype", 0));
		assertEquals(3, ids.getInt("btype", 0));
	}

	@Test
	public void destroyKillsProcessUnlessOwnWallpaperIsActive() throws Exception {
		// With no wallpaper set, destroying the activity kills the process. Once SnowPlumService
		// is the wallpaper component, which needs the permission granted first, the process is
		// left running.
		new SceneDriver().controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app)
				.setWallpaperComponent(new ComponentName(app, SnowPlumService.class));
		Robolectric.buildActivity(SnowPlumActivity.class).setup().pause().stop().destroy();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void assertGrownAt(SceneDriver driver, int x, int y) {
		Plum grown = flying(driver).get(0);
		assertEquals(x, (int) grown.getCenterX());
		assertEquals(y, (int) grown.getCenterY());
	}

	private static List<Plum> flying(SceneDriver driver) {
		List<Plum> flying = driver.sprites(Plum.class);
		// sprites returns a new list, so removeIf drops blossoms that are already falling without
		// touching the scene.
		flying.removeIf(Plum::isDropped);
		return flying;
	}
}
