/*
 * Tracks a touch's down point, its current point and its last committed point. begin sets all
 * three, and moveTo changes only the current point. Deltas are measured from the last
 * commitPosition, so moving from 10 to 25 without committing gives a deltaX of 15.
 */
package com.drararo.wallpaper.util;

public final class TouchTracker {

	private float curX;
	private float curY;
	private float prevX;
	private float prevY;
	private float downX;
	private float downY;

	public final void begin(float x, float y) {
		curX = prevX = downX = x;
		curY = prevY = downY = y;
	}

	public final float getDownX() {
		return downX;
	}

	public final float getDownY() {
		return downY;
	}

	public final void moveTo(float x, float y) {
		curX = x;
		curY = y;
	}

	public final void commitPosition() {
		prevX = curX;
		prevY = curY;
	}

	public final float deltaX() {
		return curX - prevX;
	}

	public final float deltaY() {
		return curY - prevY;
	}

	public final float absDeltaX() {
		return Math.abs(curX - prevX);
	}

	public final float absDeltaY() {
		return Math.abs(curY - prevY);
	}
}
