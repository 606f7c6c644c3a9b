/*
 * List that inserts each item before the first one of equal or higher priority. This keeps the
 * list ascending, and among equal priorities the newest item comes first.
 */
package com.drararo.wallpaper.util;

import java.util.ArrayList;

public final class SortedList<T extends Prioritized> extends ArrayList<T> {

	@Override
	public final boolean add(T object) {
		for (int i = 0; i < size(); i++) {
			if (object.getPriority() <= get(i).getPriority()) {
				add(i, object);

				return true;
			}
		}

		return super.add(object);
	}
}
