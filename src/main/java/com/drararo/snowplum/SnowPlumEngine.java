/*
 * Live wallpaper engine that draws the shared SnowPlumScene onto the wallpaper surface and passes
 * touches to it. On creation it loads the scene into the service and sets its bounds. When the
 * wallpaper becomes visible, the engine becomes the scene's drawing target. When it is hidden
 * while still the target, and not in preview, the scene pauses. Drawing and landscape touch
 * mapping rely on the orientation and screenLength the service keeps.
 */
package com.drararo.snowplum;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drararo.wallpaper.Scene;

public final class SnowPlumEngine extends WallpaperService.Engine implements
		Scene {

	private ResourceRefresher refresher;
	private SnowPlumService service;

	public SnowPlumEngine(SnowPlumService service) {
		// An Engine is an inner class of WallpaperService, so it must be bound to its enclosing
		// service instance.
		service.super();
		this.service = service;
	}

	@Override
	public final Context getContext() {
		return service;
	}

	@Override
	public final void redraw() {
		SurfaceHolder surfaceholder = getSurfaceHolder();
		// lockCanvas can return null while the surface is not ready; the frame is then skipped and
		// nothing is posted.
		Canvas canvas = surfaceholder.lockCanvas();
		if (canvas != null) {
			service.drawFrame(canvas);
			surfaceholder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public final void onCreate(SurfaceHolder surfaceHolder) {
		service.core = SnowPlumApp.getCore();
		// Bounds run from (0,0) to the scene's own width and height.
		service.core.setBounds(0, 0, service.core.getSceneWidth(), service.core.getSceneHeight());
		setTouchEventsEnabled(true);
	}

	@Override
	public final void onDesiredSizeChanged(int width, int height) {
		super.onDesiredSizeChanged(width, height);
	}

	@Override
	public final void onDestroy() {
		
	}

	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Maps the touch so it matches the rotated drawing in SnowPlumService.drawFrame. setRotate
		// replaces the translate set just before it, so only the rotation applies: (x,y) becomes
		// (−y,x), and adding screenLength gives (screenLength−y, x). With screenLength 480, a
		// touch at (100,50) reaches the scene as (430,100).
		if(service.orientation==Configuration.ORIENTATION_LANDSCAPE){
			Matrix m = new Matrix();
			m.setTranslate(0,service.screenLength);
			m.setRotate(90);
			float[] point = new float[]{event.getX(),event.getY()};
			m.mapPoints(point);
			service.core.dispatchTouch(event.getAction(),
					service.screenLength+(int)point[0],(int)point[1]);
		}
		else
			service.core.dispatchTouch(event.getAction(), (int)event.getX(), (int)event.getY());
	}

	@Override
	public final void onVisibilityChanged(boolean flag) {		
		// The current scene is read before setScene, so the hidden branch can tell whether this
		// engine still owns drawing.
		Scene cs = service.core.getScene();
		if (flag) {
			service.core.setScene(this);
			service.core.startDrawing(100);
		} else if (cs == this && !isPreview()) {
			service.core.pause();
			if (refresher != null) {
				refresher.refresh();
				refresher = null;
			}
		}
	}
}
