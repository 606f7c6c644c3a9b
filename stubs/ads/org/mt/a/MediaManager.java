package org.mt.a;

import android.content.Context;

/**
 * Stand-in for an ad SDK that can't be had here. It shows no ads; start only records the context
 * it was started with.
 */
public class MediaManager {
	private static Context started;

	public static void start(Context context) {
		started = context;
	}
}
