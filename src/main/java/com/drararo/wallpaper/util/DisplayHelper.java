/*
 * Wraps the default display, which the window service supplies once in the constructor, and
 * reports that display's current width and height. It also keeps filled display metrics and a
 * settable gravity, which starts at center.
 */
package com.drararo.wallpaper.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

public final class DisplayHelper {

	private Display display;
	private DisplayMetrics metrics;
	private int gravity;

	public DisplayHelper(Context context) {
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		gravity = Gravity.CENTER;
	}

	public final void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public final int getWidth() {
		return display.getWidth();
	}

	public final int getHeight() {
		return display.getHeight();
	}

}
