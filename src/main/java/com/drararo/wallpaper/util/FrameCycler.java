/*
 * Counter whose tick returns true once every period calls and then restarts from zero. For
 * example, with a period of 3 the calls go false, false, true. setPeriods loads the factors into a
 * cyclic queue and uses only its first value. Before that runs the period is zero, so every tick
 * returns true.
 */
package com.drararo.wallpaper.util;

public final class FrameCycler {

	private int counter;
	private int period;
	private ValueQueue sequence = new ValueQueue();

	public FrameCycler() {
	}

	public FrameCycler(Integer... factors) {
		this();
		this.setPeriods(factors);
	}

	public final void setPeriods(Integer... factors) {
		sequence.clear();
		sequence.addCyclic((Object[]) factors);
		Integer factor = (Integer) sequence.next();
		if (factor != null) {
			period = factor;
		}
	}

	public final boolean tick() {
		counter++;

		if (counter >= period) {
			counter = 0;
			return true;
		}

		return false;
	}
}
