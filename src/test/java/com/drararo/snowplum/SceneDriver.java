package com.drararo.snowplum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.drararo.snowplum.scene.SnowPlumScene;
import com.drararo.wallpaper.view.WallpaperView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs SnowPlumActivity as a user does, doing the surface's part that Robolectric lacks: opens and
 * focuses it, lets the app's own 100 ms frame loop run while drawing the shared scene into a
 * 320x480 screen, and taps through the activity's WallpaperView.
 */
final class SceneDriver {
	final ActivityController<SnowPlumActivity> controller;
	final SnowPlumActivity activity;
	final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

	SceneDriver() {
		controller = Robolectric.buildActivity(SnowPlumActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	SnowPlumScene scene() {
		return SnowPlumApp.getCore();
	}

	/** Lets the frame loop run the given number of 100 ms frames, drawing the scene after each. */
	SceneDriver frames(int count) {
		for (int i = 0; i < count; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			scene().draw(new Canvas(screen));
		}
		return this;
	}

	/** The scene's sprites of one kind. */
	<T> List<T> sprites(Class<T> kind) {
		List<T> found = new ArrayList<>();
		for (Object sprite : scene().getSprites()) {
			if (kind.isInstance(sprite)) {
				found.add(kind.cast(sprite));
			}
		}
		return found;
	}

	/** A press and release at (x, y), through the activity's WallpaperView. */
	SceneDriver tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	SceneDriver touch(int action, int x, int y) {
		WallpaperView view = (WallpaperView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
		return this;
	}
}
