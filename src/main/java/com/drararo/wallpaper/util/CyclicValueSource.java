/*
 * Endless value source that cycles through its values, so hasNext is always true.
 */
package com.drararo.wallpaper.util;

final class CyclicValueSource implements ValueSource {

	private ValueQueue queue;
	private int index;
	private Object[] values;

	public CyclicValueSource(ValueQueue queue, Object... values) {
		this.queue = queue;
		this.values = values;
	}

	@Override
	public final Object next() {
		// Wraps before reading, so three values come out as 0, 1, 2, 0, 1.
		if (index >= values.length) {
			index = 0;
		}
		return values[index++];
	}

	@Override
	public final boolean hasNext() {
		return true;
	}
}
