/*
 * Implemented by objects that expose a string key, and PrefsStore stores nothing for a null key.
 */
package com.drararo.wallpaper.util;

public abstract interface Keyed {

	String getKey();
}
