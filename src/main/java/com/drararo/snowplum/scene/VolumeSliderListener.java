package com.drararo.snowplum.scene;

import com.drararo.snowplum.sprite.SeekBarListener;

final class VolumeSliderListener implements SeekBarListener {
	private VolumePanel owner;

	VolumeSliderListener(VolumePanel panel) {
		owner = panel;
	}

	@Override
	public final void onPositionChanged(int position) {
		// Maps the slider position onto 0 to max: max 15, position 89, width 190 gives 7.
		int value = owner.max * position / VolumePanel.panelWidth;
		if (value != owner.value) {
			owner.value = value;
			// settingValue is set while setValue moves the slider, so a programmatic update is not
			// sent back as a volume change.
			if (owner.listener != null && !owner.settingValue) {
				owner.listener.onVolumeChanged(owner.value);
			}
		}
	}
}
