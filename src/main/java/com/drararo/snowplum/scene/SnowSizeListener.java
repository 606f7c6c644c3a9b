/*
 * Saves each position of the snow size slider as the snow size setting, through the Settings
 * instance of the owning panel's engine.
 */
package com.drararo.snowplum.scene;

import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.sprite.SeekBarListener;

final class SnowSizeListener implements SeekBarListener {
	private SnowSettingsPanel owner;

	SnowSizeListener(SnowSettingsPanel panel) {
		owner = panel;
	}

	@Override
	public final void onPositionChanged(int position) {
		Settings
				.getInstance(owner.engine).saveInt(Settings.KEY_SNOW_SIZE, 
						position);
	}
}
