/*
 * Wrapper over shared preferences that reads straight from them and commits each write
 * immediately. Most writes go through the one editor created at construction.
 */
package com.drararo.wallpaper.util;

import android.content.SharedPreferences;

public class PrefsStore {

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	public PrefsStore(SharedPreferences prefs) {
		this.prefs = prefs;
		this.editor = prefs.edit();
	}

	public final void remove(String key) {
		editor.remove(key).commit();
	}

	public final void putInt(String key, int value) {
		editor.putInt(key, value).commit();
	}

	public final int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public final boolean putKeyed(String key, Keyed object) {
		String value = object.getKey();
		if (value != null) {
			// The saved value is the fully qualified class name, then @, then the key. A null key
			// saves nothing and returns false.
			value = object.getClass().getName() + '@' + value;

			return prefs.edit().putString(key, value).commit();
		}

		return false;
	}
}
