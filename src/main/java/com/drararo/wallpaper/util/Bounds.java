/*
 * A mutable rectangle made of four public int edges, with no behavior.
 */
package com.drararo.wallpaper.util;

public final class Bounds {

	public int left;
	public int top;
	public int right;
	public int bottom;
}
