/*
 * Runnable that requests one GL frame and then re-posts itself 50 ms later, looping until removed.
 */
package com.drararo.wallpaper.pond.gl;

final class RippleRedrawTask implements Runnable {

	private GLRippleView view;

	RippleRedrawTask(GLRippleView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.requestRender();
		view.handler.postDelayed(this, 50);
	}

}
