package com.drararo.snowplum.scene;

import com.drararo.snowplum.R;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.snowplum.sprite.SeekBarSprite;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.BitmapItem;
import com.drararo.wallpaper.widget.Container;

public final class VolumePanel extends Container {
	private BitmapItem lowIcon;
	private BitmapItem highIcon;
	private SeekBarSprite slider;
	/**
	 * True only while setValue is moving the slider, so VolumeSliderListener does not report the
	 * change back.
	 */
	boolean settingValue;
	VolumeChangeListener listener;
	int max;
	int value;
	/**
	 * Static and read by VolumeSliderListener; a WVGA screen widens every instance once any panel
	 * is built.
	 */
	static int panelWidth = 190;

	public VolumePanel(Scene engine) {
		super(engine);
		settingValue = false;
		lowIcon = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.volume_low));
		addChild(lowIcon);
		highIcon = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.volume_high));
		addChild(highIcon);
		slider = new SeekBarSprite(this.engine);
		slider.setListener(new VolumeSliderListener(this));
		addChild(slider);
		if (ScreenConfig.getScreenType() == ScreenConfig.ScreenType.WVGA) {
			panelWidth = 270;
		}
	}

	public final void setMax(int m) {
		max = m;
	}

	@Override
	protected final void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		lowIcon.setBounds(0, 0, lowIcon.getIntrinsicWidth(), lowIcon
				.getIntrinsicHeight());
		slider.setBounds(0 + lowIcon.getIntrinsicWidth(), 0, 0
				+ lowIcon.getIntrinsicWidth() + panelWidth, lowIcon
				.getIntrinsicHeight());
		highIcon.setBounds(0 + lowIcon.getIntrinsicWidth() + panelWidth, 0, 0
				+ lowIcon.getIntrinsicWidth() + panelWidth
				+ highIcon.getIntrinsicWidth(), highIcon.getIntrinsicHeight());
	}

	public final void setListener(VolumeChangeListener l) {
		listener = l;
	}

	@Override
	public final int getIntrinsicHeight() {
		return lowIcon.getIntrinsicHeight();
	}

	/**
	 * Converts a volume to a slider position, rounded up so that the slider maps back to the same
	 * volume: value 7, max 15, width 190 gives 89. Returns visibility so callers know whether the
	 * change was seen.
	 */
	public final boolean setValue(int v) {
		settingValue = true;
		value = v;
		slider.setPosition((panelWidth * value + max - 1) / max);
		settingValue = false;
		return isVisible();
	}

	@Override
	public final int getIntrinsicWidth() {
		return (lowIcon.getIntrinsicWidth() << 1) + panelWidth;
	}
}
