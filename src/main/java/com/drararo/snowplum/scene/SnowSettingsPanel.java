/*
 * Lays out two rows of snow settings: a size slider between small and large snow icons, and a
 * speed slider between slow and fast icons. Both sliders start at the stored snow size and speed,
 * and their changes are saved through SnowSizeListener and SnowSpeedListener. The intrinsic size
 * reports two icon rows and a slider of defaultWidth, while onSizeChanged stretches the sliders to
 * whatever width it is given.
 */
package com.drararo.snowplum.scene;

import com.drararo.snowplum.R;
import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.snowplum.sprite.SeekBarSprite;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.BitmapItem;
import com.drararo.wallpaper.widget.Container;

public final class SnowSettingsPanel extends Container {
	private BitmapItem largeSnowButton;
	private BitmapItem smallSnowButton;
	private BitmapItem fastButton;
	private BitmapItem slowButton;
	private SeekBarSprite sizeSlider;
	private SeekBarSprite speedSlider;

	/**
	 * Static, so a WVGA screen widens every instance once any panel is built.
	 */
	private static int defaultWidth = 190;

	public SnowSettingsPanel(Scene engine) {
		super(engine);
		largeSnowButton = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.snow_large));
		addChild(largeSnowButton);
		smallSnowButton = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.snow_small));
		addChild(smallSnowButton);
		fastButton = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.speed_high));
		addChild(fastButton);
		slowButton = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.speed_low));
		addChild(slowButton);

		sizeSlider = new SeekBarSprite(this.engine, 1);
		sizeSlider.setListener(new SnowSizeListener(this));
		addChild(sizeSlider);
		speedSlider = new SeekBarSprite(this.engine, 1);
		speedSlider.setListener(new SnowSpeedListener(this));
		addChild(speedSlider);
		sizeSlider.setPosition(Settings.getInstance(this.engine).snowSize);
		speedSlider.setPosition(Settings.getInstance(this.engine).snowSpeed);

		if (ScreenConfig.getScreenType() == ScreenConfig.ScreenType.WVGA) {
			defaultWidth = 270;
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		smallSnowButton.setBounds(0, 0, smallSnowButton.getIntrinsicWidth(),
				smallSnowButton.getIntrinsicHeight());
		// The slider fills the space between the icons: with width 270 and 40 px icons it spans 40
		// to 230, and the large icon spans 230 to 270.
		sizeSlider.setBounds(0
				+ smallSnowButton.getBounds().right, 0, getBounds().width()
				- smallSnowButton.getIntrinsicWidth(), 0
				+ smallSnowButton.getIntrinsicHeight());
		largeSnowButton.setBounds(0
				+ sizeSlider.getBounds().right, 0, getBounds().width(), 0
				+ smallSnowButton.getIntrinsicHeight());

		// The speed row takes the rest of the panel height below the size row.
		int top = 0 + sizeSlider.getBounds().bottom;
		slowButton.setBounds(0, top, slowButton.getIntrinsicWidth(),
				getBounds().height());
		speedSlider.setBounds(0
				+ slowButton.getBounds().right, top, getBounds().width()
				- slowButton.getIntrinsicWidth(), getBounds().height());
		fastButton.setBounds(0
				+ speedSlider.getBounds().right, top, getBounds().width(),
				getBounds().height());
	}

	@Override
	public final int getIntrinsicHeight() {
		// Two rows of the large icon's height, which covers the small, slow and fast icons only if
		// they are no taller.
		return largeSnowButton.getIntrinsicHeight() << 1;
	}

	@Override
	public final int getIntrinsicWidth() {
		return defaultWidth + (largeSnowButton.getIntrinsicWidth() << 1);
	}
}
