/*
 * Gives a priority number, and SortedList orders its items ascending by it.
 */
package com.drararo.wallpaper.util;

public abstract interface Prioritized {
	
	int getPriority();
}
