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
        final String TAG = activity.getPackageName();
        final String content = "kill " + TAG + " process from activity!";
        Process.killProcess(Process.myPid());
    }

}
