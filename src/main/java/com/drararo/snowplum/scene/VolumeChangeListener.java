/*
 * Receives a new volume chosen on VolumePanel's slider; programmatic setValue updates are not
 * reported.
 */
package com.drararo.snowplum.scene;

public interface VolumeChangeListener {
	void onVolumeChanged(int volume);
}
