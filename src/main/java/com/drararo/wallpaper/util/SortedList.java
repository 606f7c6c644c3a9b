package com.drararo.wallpaper.util;

import java.util.ArrayList;

public final class SortedList extends ArrayList {

	@Override
	public final boolean add(Object object) {
		Prioritized po = (Prioritized) object;

		// Inserts before the first item of equal or higher priority, which keeps the list
		// ascending with the newest of equal items first.
		for (int i = 0; i < size(); i++) {
			if (po.getPriority() <= ((Prioritized) get(i)).getPriority()) {
				add(i, po);

				return true;
			}
		}

		return super.add(po);
	}
}
