package com.drararo.wallpaper.pond;

import com.drararo.wallpaper.util.PrefsStore;

public final class PondPrefs extends PrefsStore {

}
