/*
 * Preference store for the pond scene. All of its behaviour comes from PrefsStore, built over the
 * given SharedPreferences.
 */
package com.drararo.wallpaper.pond;

import android.content.SharedPreferences;

import com.drararo.wallpaper.util.PrefsStore;

public final class PondPrefs extends PrefsStore {

    public PondPrefs(SharedPreferences prefs) {
        super(prefs);
    }
}
