package com.drararo.snowplum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the app as the host would, the activity for 20 s of looper
 * time and then the live wallpaper, doing the surface's part, and saves what each shows to
 * target/snowplum-activity.png and target/snowplum-wallpaper.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SnowPlumStart {

	@Test
	public void start() throws IOException {
		SceneDriver driver = new SceneDriver();
		System.out.println("SnowPlumActivity opened and focused");
		driver.frames(200);
		System.out.println("20 s of frames drawn, " + driver.scene().getSpriteCount() + " sprites");
		save(driver.screen, "snowplum-activity.png");

		SnowPlumService service = Robolectric.buildService(SnowPlumService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Bitmap wallpaper = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		service.drawFrame(new Canvas(wallpaper));
		System.out.println("SnowPlumService engine created, visible and drawn, scene "
				+ SnowPlumApp.getCore().getSceneWidth() + "x" + SnowPlumApp.getCore().getSceneHeight());
		save(wallpaper, "snowplum-wallpaper.png");
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getPath());
	}
}
