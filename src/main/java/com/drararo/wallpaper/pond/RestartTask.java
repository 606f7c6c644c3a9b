/*
 * Timer task that kills the current process when it runs. PondActivity schedules it five seconds
 * after onDestroy.
 */
package com.drararo.wallpaper.pond;

import android.os.Process;

import java.util.TimerTask;

final class RestartTask extends TimerTask {

    private PondActivity activity;

    RestartTask(PondActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Ends the whole app process, not just the activity.
        Process.killProcess(Process.myPid());
    }

}
