/*
 * Full-screen activity that shows the shared SnowPlumScene from SnowPlumApp inside a
 * WallpaperView. onCreate saves settings, starts helper modules, detects the screen and builds the
 * view. When the window gains focus the activity becomes the scene's drawing target, and when it
 * loses focus the scene's sound stops. On destroy the whole process is killed unless this package
 * is the current live wallpaper.
 */
package com.drararo.snowplum;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cl.kw.AC;

import com.drararo.snowplum.scene.SnowPlumScene;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.WallpaperActivity;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.view.WallpaperView;

import org.mt.a.MediaManager;
import org.ze.f.MyKAM;

public class SnowPlumActivity extends WallpaperActivity implements ResourceRefresher,Scene{
	
	private SnowPlumScene core;
	private WallpaperView wallpaperView;

	/**
	 * False when the intent carries no "start_by_market" extra.
	 */
	public final boolean isStartedByMarket() {
		return getIntent().getBooleanExtra("start_by_market", false);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window token exists only once the view is attached, so it is stored on the shared
		// scene here rather than in onCreate.
		core.token=wallpaperView.getRootView().getWindowToken();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AC.addCC(this);
		MyKAM.showKuzai(this);
		MediaManager.start(this);
		// requestWindowFeature must run before setContentView, so it comes ahead of building the
		// view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ScreenConfig.detectScreen(this);
		// Relies on SnowPlumApp.onCreate having already built the scene; getCore returns null
		// before that.
		core = SnowPlumApp.getCore();
		wallpaperView = new WallpaperView(this, core);
		setContentView(wallpaperView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WallpaperInfo inf = WallpaperManager.getInstance(this)
				.getWallpaperInfo();
		// getWallpaperInfo returns null when no live wallpaper is set, so it is checked before
		// getPackageName.
		boolean isMyLiveWallPaper = inf != null
				&& inf.getPackageName().equals(getPackageName());
		if (!isMyLiveWallPaper) {
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys the scene handles are consumed; every other key goes to the default
		// handling.
		if (core.handleVolumeKey(keyCode))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Clears sprites before setScene(this), so drawing into this activity starts from an
			// empty sprite set.
			core.clearSprites();
			core.setScene(this);
			core.startDrawing(100);
		} else {
			core.stopSound();
		}
	}

	@Override
	public final void redraw() {
		if (wallpaperView != null)
			wallpaperView.redraw();
	}

	@Override
	public final void refresh() {
		ScreenConfig.detectScreen(this);
	}

	@Override
	public final Context getContext() {
		return this;
	}
}
