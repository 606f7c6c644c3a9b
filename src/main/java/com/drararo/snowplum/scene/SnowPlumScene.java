/*
 * Runs the snow-and-plum animation. setScene starts a reveal that plays music and adds a WipeScene
 * sprite over the plum tree bitmap, and that sprite calls back here per pixel, per collision and
 * when done. Pixel callbacks add settled Plum sprites and collisions add flying ones. onDone sets
 * running, re-adds the flying plums and seeds one sprite of each falling kind; after that,
 * drawContent spawns on frame timers and onSpriteLeft replaces sprites that leave, each kind kept
 * under a cap. Typed lists mirror the base scene's sprites through the addSprite and removeSprite
 * overrides, and preference changes are pushed to live sprites.
 */
package com.drararo.snowplum.scene;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;

import com.drararo.snowplum.R;
import com.drararo.snowplum.SnowPlumActivity;
import com.drararo.snowplum.SnowPlumEngine;
import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.sprite2.CollisionListener;
import com.drararo.snowplum.sprite2.DoneListener;
import com.drararo.snowplum.sprite2.PixelListener;
import com.drararo.snowplum.sprite2.Petal;
import com.drararo.snowplum.sprite2.Plum;
import com.drararo.snowplum.sprite2.SnowDrift;
import com.drararo.snowplum.sprite2.Snowflake;
import com.drararo.snowplum.sprite2.SpriteLeftListener;
import com.drararo.snowplum.sprite2.WipeScene;
import com.drararo.snowplum.config.RandomUtil;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.SpriteFrame;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.FrameCycler;
import com.drararo.wallpaper.util.ImageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SnowPlumScene extends PlumScene implements PixelListener,
		DoneListener, SpriteLeftListener, CollisionListener {
	private MediaPlayer musicPlayer;
	/**
	 * These lists are filled by runtime class in addSprite, not by field name: snowflakes holds
	 * Petal, stars holds Snowflake, fallingPetals holds SnowDrift, and Plums are split by their
	 * dropped state.
	 */
	private List<Petal> snowflakes = new ArrayList<>();
	private List<Snowflake> stars = new ArrayList<>();
	private List<Plum> flyingPlums = new ArrayList<>();
	private List<SnowDrift> fallingPetals = new ArrayList<>();
	private List<Plum> settledPlums = new ArrayList<>();
	private int snowSize = 0;
	private int snowSpeed = 0;
	private int plumCount = 3;
	private int plumSpeed = 0;
	/**
	 * False until onDone; while false, drawContent spawns nothing and onSpriteLeft ignores
	 * departures.
	 */
	private boolean running = false;

	private FrameCycler snowTimer = new FrameCycler(3);
	private FrameCycler starTimer = new FrameCycler(6);
	private FrameCycler petalTimer = new FrameCycler(9);

	public SnowPlumScene(Scene engine) {
		super(engine);
	}

	private void startReveal() {
		// Settings are read once here; later changes arrive through onPrefChanged.
		this.snowSize = Settings.getInstance(this.engine).snowSize;

		this.snowSpeed = Settings.getInstance(this.engine).snowSpeed;

		this.plumCount = Settings.getInstance(this.engine).plumCount;
		this.plumSpeed = Settings.getInstance(this.engine).plumSpeed;

		this.musicPlayer = MediaPlayer.create(this.engine.getContext(),
				R.raw.anim_bg_music);
		this.musicPlayer.start();

		Bitmap base = ImageCache.getBitmap(R.raw.plum_tree);
		WipeScene wipe = new WipeScene(this, base);
		// The WipeScene is centred on half the tree bitmap's size, which aligns its top-left with
		// the scene origin.
		wipe.setCenter(base.getWidth() >> 1, base.getHeight() >> 1);
		wipe.setCollisionListener(this);
		wipe.setPixelListener(this);
		wipe.setDoneListener(this);
		addSprite(wipe);
	}

	/**
	 * New sprites start at the top edge (y 0) at a random x across the screen width; createStar
	 * and createFallingPetal do the same.
	 */
	private Petal createSnowflake() {
		Petal snowflake = new Petal(this,
				ImageCache.getBitmap(ScreenConfig.snowflakeResource(this.snowSize)));

		snowflake.setExitListener(this);

		snowflake.setSpeedLevel(this.snowSpeed);

		snowflake.setDirection(RandomUtil.randomInt(2));

		snowflake.setCenter(RandomUtil.randomInt(ScreenConfig.getScreenWidth()), 0.0F);

		return snowflake;
	}

	private Snowflake createStar() {
		Snowflake star = new Snowflake(this,
				ImageCache.getBitmap(ScreenConfig.starsResource(1)));

		star.addFrames(new SpriteFrame[] {
				new SpriteFrame(ImageCache.getBitmap(ScreenConfig.starsResource(0))),
				new SpriteFrame(ImageCache.getBitmap(ScreenConfig.starsResource(1))) });

		star.setExitListener(this);

		star.setCenter(RandomUtil.randomInt(ScreenConfig.getScreenWidth()), 0.0F);

		return star;
	}

	private SnowDrift createFallingPetal() {
		SnowDrift snowDrift = new SnowDrift(this,
				ImageCache.getBitmap(R.raw.fallingpatel));

		snowDrift.setExitListener(this);

		snowDrift.setSpeedLevel(this.plumSpeed);

		snowDrift.setCenter(RandomUtil.randomInt(ScreenConfig.getScreenWidth()), 0.0F);

		return snowDrift;
	}

	@Override
	protected final ComponentName getWallpaperComponent() {
		return new ComponentName("com.drararo.snowplum",
				"com.drararo.snowplum.SnowPlumService");
	}

	@Override
	public final void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		// The outer test passes while any kind is below its cap; the inner tests then check each
		// kind. A <= 12 test still adds when there are 12, so Petals reach 13 and Snowflakes reach
		// 4, while SnowDrifts stop at plumCount because their inner test is a strict <.
		if ((this.running)
				&& ((this.snowflakes.size() <= 12)
						|| (this.stars.size() <= 3) || (this.fallingPetals
						.size() <= this.plumCount))) {
			if ((this.snowTimer.tick()) && (this.snowflakes.size() <= 12)) {
				addSprite(createSnowflake());
			}
			if ((this.starTimer.tick()) && (this.stars.size() <= 3)) {
				addSprite(createStar());
			}
			if ((this.petalTimer.tick())
					&& (this.fallingPetals.size() < this.plumCount))
				addSprite(createFallingPetal());
		}
	}

	@Override
	public final void addSprite(Sprite sprite) {
		super.addSprite(sprite);
		if (sprite instanceof Petal)
			this.snowflakes.add((Petal) sprite);
		else if (sprite instanceof Snowflake)
			this.stars.add((Snowflake) sprite);
		else if (sprite instanceof Plum) {
			if (!((Plum) sprite).isDropped())
				this.flyingPlums.add((Plum) sprite);
			else
				this.settledPlums.add((Plum) sprite);
		} else if (sprite instanceof SnowDrift)
			this.fallingPetals.add((SnowDrift) sprite);
	}

	@Override
	public final void setScene(Scene scene) {
		boolean start = false;
		super.setScene(scene);
		PaymentModule.getInstance().reportStart();
		if (scene != null)
			ScreenConfig.detectScreen(scene.getContext());
		if (scene instanceof SnowPlumActivity) {
			startReveal();
		} else if (scene instanceof SnowPlumEngine) {
			// Only set up the tree when it is not already in the scene.
			Iterator<Sprite> iterator = getSprites().iterator();
			while (iterator.hasNext()) {
				Sprite child = iterator.next();
				if (child instanceof WipeScene) {
					start = true;
					break;
				}
			}
			if (!start)
				startReveal();
		}
	}

	@Override
	public final void onPrefChanged(String key, int value) {
		super.onPrefChanged(key, value);

		if ((key.equals(Settings.KEY_SNOW_SIZE)) && (this.snowSize != value)) {
			this.snowSize = value;
			Iterator<Petal> iterator = this.snowflakes.iterator();

			while (iterator.hasNext()) {
				Petal snowflake = iterator.next();

				snowflake.setBitmap(ImageCache.getBitmap(ScreenConfig
						.snowflakeResource(this.snowSize)));
			}
		} else if ((key.equals(Settings.KEY_SNOW_SPEED)) && (this.snowSpeed != value)) {
			this.snowSpeed = value;
			Iterator<Petal> iterator = this.snowflakes.iterator();

			while (iterator.hasNext()) {
				Petal snowflake = iterator.next();

				snowflake.setSpeedLevel(this.snowSpeed);
			}
		} else if ((key.equals(Settings.KEY_PLUM_COUNT)) && (this.plumCount != value)) {
			this.plumCount = value;
		} else if ((key.equals(Settings.KEY_PLUM_SPEED)) && (this.plumSpeed != value)) {
			this.plumSpeed = value;
			Iterator<SnowDrift> iterator = this.fallingPetals.iterator();

			while (iterator.hasNext()) {
				SnowDrift snowDrift = iterator.next();
				snowDrift.setSpeedLevel(this.plumSpeed);
			}
		}
	}

	@Override
	public final boolean dispatchTouch(int action, int x, int y) {
		resetIdleTimer(System.currentTimeMillis());
		return super.dispatchTouch(action, x, y);
	}

	@Override
	public final void removeSprite(Sprite sprite) {
		super.removeSprite(sprite);
		if (sprite instanceof Petal)
			this.snowflakes.remove(sprite);
		else if (sprite instanceof Snowflake)
			this.stars.remove(sprite);
		else if (sprite instanceof Plum) {
			if (!((Plum) sprite).isDropped())
				this.flyingPlums.remove(sprite);
			else
				this.settledPlums.remove(sprite);
		} else if (sprite instanceof SnowDrift)
			this.fallingPetals.remove(sprite);
	}

	/**
	 * running is set first so that spawning can begin. Flying Plums go through super.addSprite so
	 * they are not appended to flyingPlums a second time. One sprite of each kind then seeds the
	 * streams.
	 */
	@Override
	public final void onDone() {
		this.running = true;
		Plum plum;
		for (int i = 0; i < this.flyingPlums.size(); i++) {
			plum = this.flyingPlums.get(i);
			plum.reset();
			super.addSprite(plum);
		}
		addSprite(createSnowflake());
		addSprite(createStar());
		addSprite(createFallingPetal());
	}

	@Override
	public final void onCollision(int x, int y) {
		if (this.flyingPlums.size() < 20) {
			if (this.engine instanceof SnowPlumActivity) {
				playSound(1);
			}
			Plum plumPetal = new Plum(this,
					ImageCache.getBitmap(R.raw.patel_state_01));

			plumPetal.setExitListener(this);

			plumPetal.setCenter(x, y);
			int rnd = (int) (Math.random() * 6.0D) + 1;
			plumPetal.addSequentialFrames(plumPetal.takeFrames(rnd));
			plumPetal.setRotation((int) (360.0D * Math.random()));
			addSprite(plumPetal);
		}
	}

	@Override
	public final void onPixel(int x, int y, int state) {
		Plum petal = new Plum(this,
				ImageCache.getBitmap(R.raw.patel_state_01));

		petal.setCenter(x, y);
		petal.addSequentialFrames(petal.takeFrames(state));
		petal.setRotation((int) (360.0D * Math.random()));

		// The petal is marked dropped before addSprite, so it lands in settledPlums.
		petal.drop(true);
		petal.addSequence(1, 1);
		addSprite(petal);
	}

	@Override
	public final void onSpriteLeft(Sprite sprite) {
		if (this.running) {
			removeSprite(sprite);
			if (sprite instanceof Petal) {
				if (this.snowflakes.size() <= 12)
					addSprite(createSnowflake());
			} else if (sprite instanceof Snowflake) {
				if (this.stars.size() <= 3)
					addSprite(createStar());
			} else if ((sprite instanceof SnowDrift)
					&& (this.fallingPetals.size() < this.plumCount))
				addSprite(createFallingPetal());
		}
	}

	public final void clearSprites() {
		// flyingPlums is not cleared here, so a later onDone resets and re-adds whatever it still
		// holds.
		this.running = false;
		getSprites().clear();
		this.snowflakes.clear();
		this.stars.clear();
		this.fallingPetals.clear();
		this.settledPlums.clear();
	}

	@Override
	public final void stopSound() {
		super.stopSound();
		if (this.musicPlayer != null) {
			this.musicPlayer.release();
			this.musicPlayer = null;
		}
	}
}
