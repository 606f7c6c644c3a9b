/*
 * When run, waits 500 ms and then shows or hides the given scene's controls according to the
 * visible flag; an interrupt cuts the wait short but the change still happens.
 */
package com.drararo.snowplum.scene;

final class DelayedSceneTask implements Runnable {
	private PlumScene scene;
	private final boolean visible;

	DelayedSceneTask(PlumScene scene, boolean visible) {
		this.scene = scene;
		this.visible = visible;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.scene.setControlsVisible(this.visible);
	}
}
