/*
 * Drives the option panel of the shared scene by tapping screen points through SceneDriver. Each
 * test then checks three things: the app's SharedPreferences, the pixels drawn into the driver's
 * 320x480 screen, and the live sprites read back from the scene. Most tests start from paidDriver
 * so that the billing stub reports a purchase. The unpaid test shows each control starting a
 * purchase flow through ShadowPaymentModule and saving nothing. All tap points come from the
 * layout in the class comment, so a layout change means updating the constants.
 */
package com.drararo.snowplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.drararo.snowplum.scene.OptionPanel;
import com.drararo.snowplum.scene.SnowPlumScene;
import com.drararo.snowplum.sprite2.Petal;
import com.drararo.snowplum.sprite2.SnowDrift;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.Container;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.BillingService;
import stubs.ShadowPaymentModule;

/**
 * The option panel. On the 320x480 scene the panel's popup spans y 320..430 and its
 * root bar y 430..480, the tabs BG, SNOW, PLUM, VOL at x 36, 100, 164, 228 (56x40, top 435). The
 * pages sit at (25, 345), 270x60: thumbnails 44x60 at x 57, 110, 163, 216; slider rows y 345..375
 * and 375..405 with the slider at x 65..255; counts 3, 5, 7 (50x30) at x 70, 140, 210; the volume
 * slider x 65..255, y 360..390.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class OptionPanelTest {
	/**
	 * TAB_Y is the middle of the 40 px tab row (435 + 20 = 455). Each tab x is its left edge plus
	 * half of its 56 px width, e.g. BG 36 + 28 = 64.
	 */
	private static final int TAB_Y = 455, BG_TAB = 64, SNOW_TAB = 128, PLUM_TAB = 192, VOL_TAB = 256;
	/**
	 * ROW1 and ROW2 are the middles of the slider rows 345..375 and 375..405. SLIDER_LEFT and
	 * SLIDER_RIGHT sit 5 px inside the 65..255 slider, so taps land on its two ends.
	 */
	private static final int ROW1 = 360, ROW2 = 390, SLIDER_LEFT = 70, SLIDER_RIGHT = 250;

	@Test
	public void tabsShowTheirPageAndReopenIt() {
		SceneDriver driver = new SceneDriver();
		OptionPanel panel = optionPanel(driver.scene());
		assertPage(panel, 0);
		// Child bounds are relative to the panel. The root bar at y 430..480 on screen becomes
		// 110..160 once the panel top of 320 is subtracted.
		assertEquals(new Rect(0, 110, 320, 160), panel.getChild(0).getBounds());

		driver.tap(SNOW_TAB, TAB_Y).frames(1);
		assertPage(panel, 1);
		// The chosen tab index is written under "startid" as soon as the tab is tapped.
		assertEquals(1, saved("startid"));
		// After one drawn frame the tapped tab shows its pressed image and the previous tab its
		// unpressed one.
		assertTrue(shows(driver, R.raw.snow_control_button_press, 100, 435));
		assertTrue(shows(driver, R.raw.switch_bg_button_unpress, 36, 435));

		driver.tap(PLUM_TAB, TAB_Y);
		assertPage(panel, 2);
		driver.tap(BG_TAB, TAB_Y);
		assertPage(panel, 0);
		driver.tap(VOL_TAB, TAB_Y);
		assertPage(panel, 3);
		assertEquals(3, saved("startid"));

		// A new SnowPlumScene reads "startid" back, so it opens on the volume page (3) that was
		// saved last.
		assertPage(optionPanel(new SnowPlumScene((Scene) RuntimeEnvironment.getApplication())), 3);
	}

	@Test
	public void thumbnailChangesBackgroundAtOnce() {
		SceneDriver driver = paidDriver();
		// x 185 falls inside the third thumbnail (163..207), so index 2 is saved and bg2 is drawn
		// on the next frame.
		driver.tap(185, 375).frames(1);
		assertEquals(2, saved("bgid"));
		assertEquals(ImageCache.getBitmap(R.raw.bg2).getPixel(5, 250), driver.screen.getPixel(5, 250));
		// only the tapped thumbnail keeps the selection frame
		assertEquals(ImageCache.getBitmap(R.raw.selection_bg0).getPixel(2, 2), driver.screen.getPixel(59, 347));
		assertNotEquals(ImageCache.getBitmap(R.raw.selection_bg2).getPixel(2, 2), driver.screen.getPixel(165, 347));
	}

	@Test
	public void snowSlidersChangeLiveSnowflakes() {
		SceneDriver driver = paidDriver();
		// Seventy frames let snow build up first, so the slider is seen to change petals that
		// already exist, not only new ones.
		driver.tap(SNOW_TAB, TAB_Y).frames(70);

		driver.tap(SLIDER_RIGHT, ROW1);
		// The right end of the size slider saves step 2, and every live Petal switches to the
		// snow_02 bitmap.
		assertEquals(2, saved("snow_size"));
		Set<Object> bitmaps = new HashSet<>();
		for (Sprite sprite : driver.sprites(Petal.class)) {
			bitmaps.add(sprite.getBitmap());
		}
		assertEquals(Set.of(ImageCache.getBitmap(R.raw.snow_02)), bitmaps);

		driver.tap(SLIDER_RIGHT, ROW2);
		// The speed slider sets each sprite's speed field: the right end gives 15 and the left
		// end, saved as step 0, gives 3.
		assertEquals(Set.of(15), speeds(driver, Petal.class));
		driver.tap(SLIDER_LEFT, ROW2);
		assertEquals(0, saved("snow_speed"));
		assertEquals(Set.of(3), speeds(driver, Petal.class));
	}

	@Test
	public void plumCountCapsFallingPetalsAndSpeedSliderChangesThem() {
		SceneDriver driver = paidDriver();
		// x 165 lies on the middle count button (140..190), which saves a count of 5.
		driver.tap(PLUM_TAB, TAB_Y).tap(165, ROW1).frames(1);
		assertEquals(5, saved("plum_counts"));
		assertTrue(shows(driver, R.raw.patel_count_press, 140, 345));
		assertTrue(shows(driver, R.raw.patel_count_unpress, 70, 345));

		// The largest number of SnowDrift sprites seen at once over 150 frames must be exactly 5,
		// so the cap is reached and never passed.
		int most = 0;
		for (int i = 0; i < 150; i++) {
			most = Math.max(most, driver.frames(1).sprites(SnowDrift.class).size());
		}
		assertEquals(5, most);

		driver.tap(SLIDER_RIGHT, ROW2);
		assertEquals(2, saved("plum_speed"));
		// For SnowDrift the right end of the speed slider gives 25, against 15 for Petal.
		assertEquals(Set.of(25), speeds(driver, SnowDrift.class));
	}

	@Test
	public void volumeSliderAndKeysSetMusicVolume() {
		SceneDriver driver = paidDriver();
		AudioManager audio = (AudioManager) driver.activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Keys set 7 of 15, which the slider shows at 89; a drag to 76 then gives 6.
		driver.tap(VOL_TAB, TAB_Y);
		key(driver, KeyEvent.KEYCODE_VOLUME_UP, 7);
		// Tapping 76 px into the 190 px track sets the music volume from that fraction, which here
		// gives 6.
		driver.tap(65 + 76, 375);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		driver.tap(65 + 152, 375);
		// Integer division applies: with a maximum of 15, 15 * 152 / 190 = 12.
		assertEquals(max * 152 / 190, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Pressing up max times clamps at the maximum whatever the starting level.
		key(driver, KeyEvent.KEYCODE_VOLUME_UP, max);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		driver.frames(1);
		int cursor = ImageCache.getBitmap(R.raw.progress_cursor).getPixel(7, 12);
		// At full volume the cursor's middle pixel is 7 px inside the right end (65 + 190 - 7 =
		// 248). At zero it is 7 px inside the left end (72), so the cursor stays within the track.
		assertEquals(cursor, driver.screen.getPixel(65 + 190 - 7, 375));
		key(driver, KeyEvent.KEYCODE_VOLUME_DOWN, 1);
		assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		key(driver, KeyEvent.KEYCODE_VOLUME_DOWN, max);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		driver.frames(1);
		assertEquals(cursor, driver.screen.getPixel(65 + 7, 375));
		// One press from zero gives 1, so each key press moves one step.
		key(driver, KeyEvent.KEYCODE_VOLUME_UP, 1);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void unpaidControlsStartPurchaseAndChangeNothing() {
		SceneDriver driver = new SceneDriver();
		// No paid flag is set, so the thumbnail tap starts a purchase flow instead. "bgid" stays
		// at the -1 default and bg0 is still drawn.
		driver.tap(185, 375).frames(1);
		assertEquals(-1, saved("bgid"));
		assertEquals(ImageCache.getBitmap(R.raw.bg0).getPixel(5, 250), driver.screen.getPixel(5, 250));
		assertEquals(1, ShadowPaymentModule.purchaseFlowsStarted());

		driver.tap(SNOW_TAB, TAB_Y).tap(SLIDER_RIGHT, ROW1);
		assertEquals(-1, saved("snow_size"));
		assertEquals(2, ShadowPaymentModule.purchaseFlowsStarted());

		driver.tap(PLUM_TAB, TAB_Y).tap(165, ROW1).frames(1);
		assertEquals(-1, saved("plum_counts"));
		// The pressed image stays on the first count button (x 70), not on the tapped middle one.
		assertTrue(shows(driver, R.raw.patel_count_unpress, 140, 345));
		assertTrue(shows(driver, R.raw.patel_count_press, 70, 345));
		assertEquals(3, ShadowPaymentModule.purchaseFlowsStarted());

		BillingService.setPaid(true);
		// After setPaid(true) the first tap still saves nothing and starts the fourth purchase
		// flow. Only the next tap saves 5, in the same way paidDriver spends one touch.
		driver.tap(165, ROW1);
		assertEquals(-1, saved("plum_counts"));
		driver.tap(165, ROW1);
		assertEquals(5, saved("plum_counts"));
		assertEquals(4, ShadowPaymentModule.purchaseFlowsStarted());
	}

	@Test
	public void snowAndPlumSettingsSurviveLeavingAndComingBack() {
		SceneDriver driver = paidDriver();
		driver.tap(SNOW_TAB, TAB_Y).tap(SLIDER_RIGHT, ROW1).tap(PLUM_TAB, TAB_Y).tap(SLIDER_RIGHT, ROW2);
		// The activity loses focus, pauses, stops, restarts, resumes and regains focus. Seventy
		// frames then rebuild the scene, so the checks see sprites made after the return using the
		// saved snow size and plum speed.
		driver.controller.windowFocusChanged(false).pause().stop().restart().resume().windowFocusChanged(true);
		driver.frames(70);

		assertFalse(driver.sprites(Petal.class).isEmpty());
		for (Sprite sprite : driver.sprites(Petal.class)) {
			assertEquals(ImageCache.getBitmap(R.raw.snow_02), sprite.getBitmap());
		}
		assertEquals(Set.of(25), speeds(driver, SnowDrift.class));
	}

	/** Opens the activity and lets the purchase flow record that the app is paid (one touch). */
	private static SceneDriver paidDriver() {
		SceneDriver driver = new SceneDriver();
		BillingService.setPaid(true);
		// (79, 375) lies on the first thumbnail (57..101), and this touch is what lets the
		// purchase flow see the paid flag.
		return driver.tap(79, 375);
	}

	private static OptionPanel optionPanel(Container scene) {
		// The loop has no end condition, so it relies on the scene holding an OptionPanel, and
		// returns the first one it finds.
		for (int i = 0;; i++) {
			if (scene.getChild(i) instanceof OptionPanel) {
				return (OptionPanel) scene.getChild(i);
			}
		}
	}

	/** Pages are the last four children: background, snow, plum, volume. */
	private static void assertPage(OptionPanel panel, int page) {
		for (int i = 0; i < 4; i++) {
			// All four pages are checked on each call: only the requested one may be visible.
			// Children before the last four, such as the root bar at index 0, are not checked.
			assertEquals(i == page, panel.getChild(panel.getChildCount() - 4 + i).isVisible());
		}
	}

	private static int saved(String key) {
		// -1 comes back for a key that was never written, which is how the unpaid test shows
		// nothing was saved.
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.drararo.snowplum.prefs", Context.MODE_PRIVATE).getInt(key, -1);
	}

	/** Whether the widget at (left, top) on the drawn screen shows the image, by a pixel near its corner. */
	private static boolean shows(SceneDriver driver, int image, int left, int top) {
		// (3, 3) compares a pixel just inside the image's top-left corner.
		return ImageCache.getBitmap(image).getPixel(3, 3) == driver.screen.getPixel(left + 3, top + 3);
	}


	private static Set<Integer> speeds(SceneDriver driver, Class<? extends Sprite> kind) {
		Set<Integer> speeds = new HashSet<>();
		for (Sprite sprite : driver.sprites(kind)) {
			// The sprite field named "speed" is read by reflection. Collecting the values into a
			// set means a one-element result shows every sprite of that kind has the same speed.
			speeds.add(ReflectionHelpers.<Integer>getField(sprite, "speed"));
		}
		return speeds;
	}

	private static void key(SceneDriver driver, int code, int times) {
		for (int i = 0; i < times; i++) {
			// onKeyDown is called directly, one call per key press.
			driver.activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
	}
}
