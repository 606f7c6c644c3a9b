package com.drararo.snowplum.scene;

/**
 * Sets control visibility after 500 ms. An interrupt only ends the wait early.
 */
final class DelayedSceneTask implements Runnable {
	private PlumScene scene;
	private final boolean reset;

	DelayedSceneTask(PlumScene scene, boolean reset) {
		this.scene = scene;
		this.reset = reset;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.scene.setControlsVisible(this.reset);
	}
}
