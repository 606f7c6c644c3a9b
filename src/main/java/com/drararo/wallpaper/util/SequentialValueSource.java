/*
 * Value source that returns each value once in order, then reports no more and returns null.
 * ValueQueue drops it once it runs out.
 */
package com.drararo.wallpaper.util;

final class SequentialValueSource implements ValueSource {

	private ValueQueue queue;
	private int index;
	private Object[] values;

	public SequentialValueSource(ValueQueue queue, Object... values) {
		this.queue = queue;
		this.values = values;
	}

	@Override
	public final Object next() {
		return index < values.length ? values[index++] : null;
	}

	@Override
	public final boolean hasNext() {
		return index < values.length;
	}
}
