/*
 * Wallpaper service that creates the engine and holds the shared scene. It also tracks the
 * orientation and screen length used to rotate drawing and touches in landscape. onCreate takes
 * the initial values from the current configuration and display, and configuration changes update
 * the orientation. drawFrame is called from SnowPlumEngine.redraw for each frame.
 */
package com.drararo.snowplum;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Process;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.drararo.snowplum.scene.SnowPlumScene;

public class SnowPlumService extends WallpaperService{
	protected SnowPlumScene core;
	private boolean landscape = false; //是否为横屏
	int orientation;
	/**
	 * Starts at 320. onCreate replaces it with the display height in landscape or the display
	 * width otherwise.
	 */
	int screenLength=320; //用于校正触屏事件坐标
	
	public final void drawFrame(Canvas canvas){
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Rotates only when landscape was flagged and orientation is landscape. A content
		// point (x,y) is drawn at (y, screenLength−x); with screenLength 480, (0,0) lands at
		// (0,480).
		if(landscape && orientation==Configuration.ORIENTATION_LANDSCAPE){
			canvas.translate(0,screenLength);
			canvas.rotate(-90);
		}
		// save and restore bracket the optional rotation, so the transform does not carry over
		// into later drawing on the same canvas.
		core.drawScaled(canvas);
		canvas.restore();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation=newConfig.orientation;
		// After any configuration change landscape stays true, so drawing then rotates whenever
		// the orientation is landscape.
		landscape = true;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		core = SnowPlumApp.getCore();
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();		
		Configuration config = getResources().getConfiguration();
		orientation = config.orientation;
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			screenLength = display.getHeight();
			landscape=true;
		}
		else
			screenLength= display.getWidth();
	}
	
	@Override
	public Engine onCreateEngine() {
		return new SnowPlumEngine(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The process is killed unless an Activity currently holds the scene, so an open
		// SnowPlumActivity keeps it alive.
		if (!(core.getScene() instanceof Activity)) {
			Process.killProcess(Process.myPid());
		}
	}
}
