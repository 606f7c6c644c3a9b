/*
 * Supplies values one at a time, and a false hasNext lets ValueQueue discard the source.
 */
package com.drararo.wallpaper.util;

interface ValueSource {

	Object next();

	boolean hasNext();
}
