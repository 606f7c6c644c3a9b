/*
 * Saves each seek-bar position as the plum speed setting, reaching Settings through the owning
 * panel's engine.
 */
package com.drararo.snowplum.scene;

import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.sprite.SeekBarListener;

final class PlumSpeedListener implements SeekBarListener {
	private PlumCountPanel owner;

	PlumSpeedListener(PlumCountPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onPositionChanged(int pos) {
		Settings.getInstance(this.owner.engine).saveInt(Settings.KEY_PLUM_SPEED, pos);
	}
}
