/*
 * Process-wide setup: loads native libraries, then initializes the image cache, the payment module
 * and screen detection. It then builds the one SnowPlumScene that the activity, service and engine
 * all fetch through getCore.
 */
package com.drararo.snowplum;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.drararo.snowplum.scene.SnowPlumScene;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.util.NativeLibLoader;

public class SnowPlumApp extends Application implements Scene{
	private static SnowPlumScene core;
	private static SnowPlumApp instance;
	
	public static SnowPlumScene getCore(){
		// Null until onCreate has run.
		return core;
	}
	@Override
	public final Context getContext() {
		return this;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		NativeLibLoader.loadLibraries(this, "p");
		ImageCache.init(this);
		PaymentModule.init(this);
		ScreenConfig.detectScreen(this);
		instance=this;
		// Built after ScreenConfig.detectScreen, so the scene is created once the screen has been
		// detected.
		core = new SnowPlumScene(this);
		//优先级
		Process.setThreadPriority(17);
	}
	/**
	 * Left empty because the application draws nothing itself; the activity and the engine do the
	 * drawing.
	 */
	@Override
	public final void redraw() {
	}
}
