/*
 * Provides an abstract scene used both as the wallpaper and inside the activity: a background
 * bitmap, corner buttons, a sliding option panel, music volume control and a sound pool. The
 * constructor builds the children, reads the system volume into the volume panel and registers for
 * setting changes. onSizeChanged records slideBounds and slideDistance, so it must run before the
 * panel can be placed without animation. setScene picks which buttons show for the host, and
 * drawContent fades the controls after idle time. Touches and releases call resetIdleTimer to
 * bring the controls back. Subclasses supply the wallpaper component.
 */
package com.drararo.snowplum.scene;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import com.drararo.snowplum.R;
import com.drararo.snowplum.SnowPlumActivity;
import com.drararo.snowplum.SnowPlumEngine;
import com.drararo.snowplum.settings.PrefListener;
import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.SpriteGroup;
import com.drararo.wallpaper.ipc.WallpaperSetter;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.util.MarketChecker;
import com.drararo.wallpaper.widget.BitmapItem;
import com.drararo.wallpaper.widget.ColoredBitmapItem;
import com.drararo.wallpaper.widget.ComponentListener;
import com.drararo.wallpaper.widget.Widget;

import java.util.HashMap;

public abstract class PlumScene extends SpriteGroup implements PrefListener,
		VolumeChangeListener, ComponentListener {

	public IBinder token;
	private WallpaperSetter wallpaperSetter;
	private BitmapItem switchButton, exitButton, wallpaperButton, homeButton,
			marketButton;
	private BitmapItem optionButton;
	private OptionPanel optionPanel;
	/**
	 * Option panel bounds in the shown position, copied during layout; null until the first
	 * onSizeChanged.
	 */
	private Rect slideBounds;
	/**
	 * The panel height; the hidden position is the shown one moved down by this amount.
	 */
	private int slideDistance;
	/**
	 * Time of the last input in currentTimeMillis units, which drawContent compares against a 10 s
	 * idle limit.
	 */
	private long lastTouchTime;
	private int backgroundId;

	private AudioManager audioManager;
	/**
	 * Cached music stream maximum and current volume; handleVolumeKey and playSound use these
	 * values rather than querying AudioManager again.
	 */
	private int maxVolume, volume;

	private SoundPool soundPool;
	/**
	 * Maps a local sound key to the id that SoundPool.load returned; only key 1 is filled.
	 */
	private HashMap<Integer, Integer> soundIds = new HashMap<>();
	/**
	 * Id of the most recently started stream, kept so stopSound can stop it.
	 */
	private int streamId = 0;

	public PlumScene(Scene engine) {
		super(engine);
		lastTouchTime = System.currentTimeMillis();
		audioManager = (AudioManager) this.engine.getContext().getSystemService(
				Context.AUDIO_SERVICE);
		wallpaperSetter = new WallpaperSetter(engine.getContext());

		switchButton = new ColoredBitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.switch_to_activity));
		switchButton.setListener(this);
		switchButton.setTint(Color.RED);
		addChild(switchButton);

		exitButton = new ColoredBitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.exit));
		exitButton.setListener(this);
		exitButton.setTint(Color.RED);
		addChild(exitButton);

		wallpaperButton = new ColoredBitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.wallpaper));
		wallpaperButton.setListener(this);
		wallpaperButton.setTint(Color.RED);
		addChild(wallpaperButton);

		homeButton = new ColoredBitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.home));
		homeButton.setTint(Color.RED);
		homeButton.setListener(this);
		addChild(homeButton);

		marketButton = new ColoredBitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.home));
		marketButton.setListener(this);
		marketButton.setTint(Color.RED);
		addChild(marketButton);

		optionButton = new ColoredBitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.option));
		optionButton.setListener(this);
		optionButton.setTint(Color.BLACK);
		addChild(optionButton);

		optionPanel = new OptionPanel(this.engine);
		addChild(optionPanel);
		optionPanel.getVolumePanel().setListener((VolumeChangeListener) this);
		// Runs after the listener is set, but setValue raises settingValue, so this first sync is
		// not echoed back as a volume change.
		syncVolume();

		Settings.getInstance(this.engine).addListener(this, Settings.KEY_BG_ID);
		Settings.getInstance(this.engine).addListener(this, Settings.KEY_SNOW_SIZE);
		Settings.getInstance(this.engine).addListener(this, Settings.KEY_SNOW_SPEED);
		Settings.getInstance(this.engine).addListener(this, Settings.KEY_PLUM_COUNT);
		Settings.getInstance(this.engine).addListener(this, Settings.KEY_PLUM_SPEED);

		// Maps the stored setting through ScreenConfig to a bitmap resource for this screen.
		backgroundId = ScreenConfig.backgroundResource(Settings.getInstance(
				this.engine).backgroundId);
		setBitmap(ImageCache.getBitmap(backgroundId));
		// Allows up to 4 simultaneous streams on the music stream. SoundPool loads the sample
		// asynchronously, so a play right after construction may find it not ready.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundIds.put(1, soundPool.load(this.engine.getContext(),
				R.raw.flowering_music, 2));
	}

	private void syncVolume() {
		// setMax must come before setValue, because setValue divides by max and integer division
		// by a zero max throws.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		VolumePanel slider = optionPanel.getVolumePanel();
		slider.setMax(maxVolume);
		slider.setValue(volume);
	}

	@Override
	protected final void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		switchButton.setBounds(w - switchButton.getIntrinsicWidth(), 0, w,
				switchButton.getIntrinsicHeight());
		// Each button is first aligned to a corner by its intrinsic size and then nudged by
		// moveBy. The buttons sharing a corner (switch and wallpaper, home and market) are shown
		// in different hosts by setScene.
		switchButton.moveBy(-5, 30);

		exitButton.setBounds(w - exitButton.getIntrinsicWidth(), h
				- exitButton.getIntrinsicHeight(), w, h);
		exitButton.moveBy(-5, -10);

		wallpaperButton.setBounds(w - wallpaperButton.getIntrinsicWidth(), 0, w,
				wallpaperButton.getIntrinsicHeight());
		wallpaperButton.moveBy(5, 10);

		homeButton.setBounds(0, 0, homeButton.getIntrinsicWidth(), homeButton.getIntrinsicHeight());
		homeButton.moveBy(5, 10);
		
		marketButton.setBounds(0, 0,
				marketButton.getIntrinsicWidth(), marketButton
						.getIntrinsicHeight());
		marketButton.moveBy(5, 30);


		optionButton.setBounds(0, h - optionButton.getIntrinsicHeight(),
				optionButton.getIntrinsicWidth(), h);
		// Centres the option button horizontally. The shift applies to w minus the button width,
		// so with w 480 and a 60 px button it moves 210 right.
		optionButton.moveBy(w - optionButton.getIntrinsicWidth() >> 1, -10);

		optionPanel
				.setBounds(0, h - optionPanel.getIntrinsicHeight(),
						optionPanel.getIntrinsicWidth(), h);
		// The panel is laid out at its shown position and those bounds are copied, so
		// placeOptionPanel can derive both positions from them.
		slideBounds = new Rect(optionPanel.getBounds());
		slideDistance = optionPanel.getBoundsHeight();
	}

	public final void resetIdleTimer(long currentTime) {
		lastTouchTime = currentTime;
		// Only a faded state is restored; at full alpha this call just records the time.
		if (alpha != 0xFF) {
			alpha = 0xFF;
			applyAlpha(alpha);
			setControlsVisible(true);
		}
	}

	@Override
	public void drawContent(Canvas g) {
		// fade the controls out after ten seconds without input
		if (engine instanceof Activity
				&& System.currentTimeMillis() - lastTouchTime > 10000 && alpha > 0) {
			// Steps down by 10 per frame from 255, so alpha reaches exactly 5 after 25 frames;
			// that is when the controls and panel are hidden. The next frame takes it to -5, and
			// alpha > 0 then stops the fade. A start value that does not end in 5 would skip the
			// == 5 test.
			alpha -= 10;
			applyAlpha(alpha);
			if (alpha == 5) {
				setControlsVisible(false);
				toggleOptionPanel(false, false);
			}
		}
		super.drawContent(g);
	}

	@Override
	public void setScene(Scene scene) {
		super.setScene(scene);
		// As wallpaper, the panel is hidden without animation and only the switch and market
		// buttons show.
		if (scene instanceof SnowPlumEngine) {
			toggleOptionPanel(false, false);
			switchButton.setVisible(true);
			marketButton.setVisible(true);
			homeButton.setVisible(false);
			exitButton.setVisible(false);
			optionButton.setVisible(false);
			wallpaperButton.setVisible(false);
		} else if (scene instanceof SnowPlumActivity) {
			resetIdleTimer(System.currentTimeMillis());
			// In the activity the panel starts shown, also without animation, and the idle timer
			// restarts so the controls are at full alpha.
			toggleOptionPanel(true, false);
			if (this.engine instanceof SnowPlumActivity) {
				boolean startedByMarket = ((SnowPlumActivity) this.engine)
						.isStartedByMarket();
				// The images depend on whether the activity was started by the market and, for the
				// home button, on the payment channel id. The button sizes may change with the
				// images, so layout is redone right after.
				homeButton.setImage(ImageCache.getBitmap(startedByMarket ? (PaymentModule.channelId == 100007 ? R.raw.btn_home_bluesky_1
						: R.raw.home_01)
						: R.raw.home));
				wallpaperButton.setImage(ImageCache
						.getBitmap(startedByMarket ? R.raw.wallpaper_01
								: R.raw.wallpaper));
				onSizeChanged(getBoundsWidth(), getBoundsHeight());
			}
			// Re-reads the system volume, which keys or other apps can change while this scene is
			// in the other host.
			syncVolume();
			switchButton.setVisible(false);
			marketButton.setVisible(false);
			homeButton.setVisible(true);
			exitButton.setVisible(false);
			optionButton.setVisible(true);
			wallpaperButton.setVisible(true);
		}

		// Applied last, so it overrides the host-specific choices above.
		if (!MarketChecker.isMarketInstalled(scene.getContext())) {
			homeButton.setVisible(false);
			marketButton.setVisible(false);
			wallpaperButton.setVisible(false);
		}
	}

	void setControlsVisible(boolean visible) {
		// Only activity hosts change visibility. The exit button stays hidden either way, and home
		// and wallpaper follow the flag only when a market is installed.
		if (engine instanceof Activity) {
			optionButton.setVisible(visible);

			exitButton.setVisible(false);

			if (MarketChecker.isMarketInstalled(engine.getContext())) {
				homeButton.setVisible(visible);
				wallpaperButton.setVisible(visible);
			}
		}
	}
	
	private void applyAlpha(int alpha) {
		// Fades the panel together with the option and exit buttons, plus home and wallpaper when
		// a market is present; the switch and market buttons keep their alpha.
		optionButton.setAlpha(alpha);
		this.exitButton.setAlpha(alpha);
		if (MarketChecker.isMarketInstalled(engine.getContext())) {
			this.homeButton.setAlpha(alpha);
			this.wallpaperButton.setAlpha(alpha);
		}
		optionPanel.setAlpha(alpha);
	}

	@Override
	public void onPrefChanged(String key, int value) {
		// Reloads the background only for the background key; the other four registered keys are
		// not handled here, and subclasses may override this method.
		if (key.equals(Settings.KEY_BG_ID) && value != backgroundId) {
			backgroundId = value;
			setBitmap(ImageCache
					.getBitmap(ScreenConfig.backgroundResource(backgroundId)));
		}
	}

	@Override
	public final void onPress(Widget c) {
	}

	@Override
	public final void onRelease(Widget c) {
		// Any release restarts the idle timer. The option button only opens the panel; closing it
		// is done by a touch in onTouchEvent.
		if (engine != null) {
			Context context = this.engine.getContext();
			resetIdleTimer(System.currentTimeMillis());
			if (c == optionButton) {
				if (!optionPanel.isShown()) {
					toggleOptionPanel(true, true);
				} 
			} else if (c == switchButton) {
				// The switch button starts the activity from this context, and Android requires
				// NEW_TASK when the context is not an Activity.
				Intent intent = new Intent(context, SnowPlumActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (c == exitButton) {
				((SnowPlumActivity) context).finish();
			} else if (c == wallpaperButton) {
				// token stays null until a caller assigns the public field.
				wallpaperSetter.startSetting(getWallpaperComponent(), token);
			} else if(c == homeButton || c == marketButton) {
				// An activity started by the market is simply finished. Otherwise the market is
				// opened through a custom intent action, and any exception, such as no matching
				// handler, is swallowed.
				if (this.engine instanceof SnowPlumActivity && (((SnowPlumActivity) this.engine).isStartedByMarket())) {
					((SnowPlumActivity) this.engine).finish();	
				} else {
					try {
						Intent intent = new Intent("drararo.intent.action.MARKET");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch(Exception e) {
						// do nothing
					}
				}
			}
		}
	}

	protected abstract ComponentName getWallpaperComponent();

	private void toggleOptionPanel(boolean visible, boolean animation) {
		// Returns early when the panel is already in the requested state, so repeated calls start
		// no second animation.
		if (visible == optionPanel.isShown()) {
			return;
		}
		optionPanel.setShown(visible);
		// Animated moves slide by the panel height over 200 ms, up to show and down to hide.
		if (animation) {
			TranslateAnimation anim;
			if (visible) {
				anim = new TranslateAnimation(0, 0, 0, -slideDistance);
			} else {
				anim = new TranslateAnimation(0, 0, 0, slideDistance);
			}
			anim.initialize(0, 0, 0, 0);
			anim.setDuration(200);
			optionPanel.startAnimation(anim);
			// The DelayedSceneTask runs on its own thread while the 200 ms slide plays and keeps
			// the controls shown, so the option button can bring a hidden panel back.
			new Thread(new DelayedSceneTask(this, true)).start();
		} else {
			// Without animation the panel jumps to its position, but only once layout has set
			// slideBounds; before that, only the shown flag changes.
			if (slideBounds != null) {
				placeOptionPanel(visible);
			}
		}
	}

	private void placeOptionPanel(boolean visible) {
		if (visible) {
			optionPanel.setBounds(slideBounds.left, slideBounds.top,
					slideBounds.right, slideBounds.bottom);
		} else {
			// The hidden position is slideDistance lower: with h 800 and a 150 px panel, the top
			// moves from 650 to 800, just past the bottom edge.
			optionPanel.setBounds(slideBounds.left, slideBounds.top
					+ slideDistance, slideBounds.right, slideBounds.bottom
					+ slideDistance);
		}
	}

	private void applyStreamVolume() {
		// Out-of-range values are not sent; FLAG_SHOW_UI makes the system show its volume
		// indicator.
		if (volume >= 0 && volume <= maxVolume) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
					AudioManager.FLAG_SHOW_UI);
		}
	}

	@Override
	public final void onVolumeChanged(int value) {
		// Called from the volume panel slider; a repeat of the current value does nothing.
		if (volume != value) {
			volume = value;
			applyStreamVolume();
		}
	}

	public final boolean handleVolumeKey(int keyCode) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Clamps the volume to 0 through maxVolume: at max 15, a further up key leaves 15 but
			// still re-applies it. Other keys return false so the caller can handle them.
			if (++volume > maxVolume) {
				volume = maxVolume;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (--volume < 0) {
				volume = 0;
			}
			break;

		default:
			handled = false;
			break;
		}

		if (handled) {
			applyStreamVolume();
			// setValue returns the panel's visibility, so the idle timer restarts only when the
			// slider's move can be seen.
			if (optionPanel.getVolumePanel().setValue(volume)) {
				resetIdleTimer(System.currentTimeMillis());
			}
		}
		return handled;
	}

	@Override
	public final boolean onTouchEvent(int type, int x, int y) {
		if (optionPanel.isShown()) {
			// A touch down while the panel is open and the controls are mostly opaque (alpha above
			// 180) slides the panel closed. At lower alpha the touch only restores the controls.
			if (alpha > 180 && type == MotionEvent.ACTION_DOWN) {
				toggleOptionPanel(false, true);
			}
		}
		resetIdleTimer(System.currentTimeMillis());
		return super.onTouchEvent(type, x, y);
	}

	protected final void playSound(int id) {
		if (soundPool != null) {
			// Plays the sample under key 1 with both channels at volume over maxVolume, so 7 of 15
			// gives about 0.47; priority 1, no loop, normal rate. The stream id is kept for
			// stopSound.
			streamId = soundPool.play(soundIds.get(1),
					volume / (float) maxVolume, volume / (float) maxVolume, 1, 0, 1f);
		}
	}

	public void stopSound() {
		if (soundPool != null) {
			try {
				// Stops only the most recently started stream; any error is printed and otherwise
				// ignored.
				soundPool.stop(streamId);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
