/*
 * Saves each position of the snow speed slider as the snow speed setting, through the Settings
 * instance of the owning panel's engine.
 */
package com.drararo.snowplum.scene;

import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.sprite.SeekBarListener;

final class SnowSpeedListener implements SeekBarListener {
	private SnowSettingsPanel owner;

	SnowSpeedListener(SnowSettingsPanel panel) {
		owner = panel;
	}

	@Override
	public final void onPositionChanged(int position) {
		Settings
				.getInstance(owner.engine).saveInt(Settings.KEY_SNOW_SPEED,
						position);
	}
}
