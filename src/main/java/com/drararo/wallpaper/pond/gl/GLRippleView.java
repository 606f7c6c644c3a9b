/*
 * GL surface view whose ripple, render and setup logic runs in native methods from the library
 * loaded in the static block. On resume it posts a fresh redraw task to its handler, and that task
 * keeps re-posting itself so frames are requested on a timer. On pause the same task is removed
 * from the handler, which stops the frames.
 */
package com.drararo.wallpaper.pond.gl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;

public class GLRippleView extends GLSurfaceView {

	/**
	 * Replaced on every resume, so the pause removes the task that was most recently posted.
	 */
	private RippleRedrawTask renderLoop;
	/**
	 * Package-visible so the redraw task can re-post itself through it.
	 */
	Handler handler;

	protected GLRippleView() {
		super(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(renderLoop);
	}

	@Override
	public void onResume() {
		super.onResume();
		renderLoop = new RippleRedrawTask(this);
		handler.post(renderLoop);
	}

	// *****************************************************************************************//
	// ************************* About Asks NDK To Handle Business Logic **********************//
	// ***************************************************************************************//

	public native boolean nIsRippleWaving();

	public native void nGenerateRipple(float arg1, float arg2, float arg3, float arg4, float arg5,
			float arg6, float arg7);

	// **************************************************************************************//
	// **************************** About Initialization ***********************************//
	// ************************************************************************************//

	public native void nInit(AssetManager mgr, float screenWidth, float screenHeight);

	public native void nRender();

	public native void nSetPondBackground(Bitmap bitmap, int w, int h);

	public native void nSurfaceChanged(int w, int h);

	static {
		// Runs once when the class is first loaded, before any native method here can be called.
		System.loadLibrary("rl");
	}
}
