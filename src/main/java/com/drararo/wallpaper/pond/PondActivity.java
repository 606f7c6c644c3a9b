/*
 * Full-screen activity that shows a PondScene inside a WallpaperView and ties the scene to the
 * activity lifecycle. Resume attaches the scene and starts drawing, pause stops it and detaches
 * it, and focus changes pause or resume the music. Subclasses supply the scene and the frame
 * delay. On destroy the roles are saved, and unless this package is the active live wallpaper, a
 * static timer kills the process five seconds later; the next onCreate cancels that timer.
 */
package com.drararo.wallpaper.pond;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.WallpaperActivity;
import com.drararo.wallpaper.view.WallpaperView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PondActivity extends WallpaperActivity implements Scene {
    private PondScene scene;
    private WallpaperView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels a kill still pending from an earlier destroy, so reopening within five seconds
        // keeps the process alive.
        cancelRestartTimer();
        // requestWindowFeature has to come before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        scene = createScene();
        view = new WallpaperView(this, scene);
        setContentView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the touch time makes the controls start fully visible for the whole hold
        // period.
        scene.setLastTouchTime(System.currentTimeMillis());
        // Passing the activity makes the scene show its activity-only buttons and the promo panel.
        scene.setScene(this);
        scene.startDrawing(getFrameDelay());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            scene.resumeMusic();
        } else {
            scene.pauseMusic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scene.pause();
        scene.hideOverlays();
        // With null, setScene changes no button and only calls reportStart again; drawContent then
        // skips the fade logic.
        scene.setScene(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window token is only available once the view is attached, so it is read here rather
        // than in onCreate.
        scene.token = view.getRootView().getWindowToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRestartTimer();
        scene.saveRoles();

        // Unless this package is the active live wallpaper, end the process shortly after leaving.
        WallpaperInfo info = WallpaperManager.
                getInstance(this).getWallpaperInfo();
        boolean liveWallpaper = info != null &&
                info.getPackageName().equals(getPackageName());
        if (!liveWallpaper) {
            restartTimer = new Timer();
            TimerTask restartTask = new RestartTask(this);
            restartTimer.schedule(restartTask, 5000L);
        }
    }

    public abstract PondScene createScene();

    public abstract int getFrameDelay();

    /**
     * Static, so a later activity instance can cancel a timer scheduled by an instance that was
     * destroyed.
     */
    private static Timer restartTimer;

    private static void cancelRestartTimer() {
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
    }
}
