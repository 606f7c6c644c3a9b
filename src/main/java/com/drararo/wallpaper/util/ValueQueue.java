/*
 * Queue of value sources in which next reads from the head source, drops any exhausted ones, and
 * returns null once none remain. Sequential sources go to the front, so they are drained first.
 * Cyclic sources are appended at the back, and because they never end they block any source behind
 * them.
 */
package com.drararo.wallpaper.util;

import java.util.ArrayList;
import java.util.List;

public final class ValueQueue {

	private List<ValueSource> sources;

	public ValueQueue() {
		sources = new ArrayList<>();
	}

	public final Object next() {
		while (sources.size() > 0) {
			ValueSource source = sources.get(0);

			if (source.hasNext()) {
				return source.next();
			} else {
				sources.remove(0);
			}
		}

		return null;
	}

	public final void addCyclic(Object... items) {
		sources.add(new CyclicValueSource(this, items));
	}

	public final void addSequential(Object... items) {
		sources.add(0, new SequentialValueSource(this, items));
	}

	public final void clear() {
		sources.clear();
	}
}
