/*
 * Abstract pond activity that forwards pause and resume to its GL ripple view, always calling the
 * superclass first.
 */
package com.drararo.wallpaper.pond.gl;

import android.os.Handler;

import com.drararo.wallpaper.pond.PondActivity;

public abstract class GLPondActivity extends PondActivity {

	private GLRippleView rippleView;

	private Handler handler = new Handler();

	public GLPondActivity() {
	}

	@Override
	public void onPause() {
		super.onPause();
		rippleView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		rippleView.onResume();
	}

}
