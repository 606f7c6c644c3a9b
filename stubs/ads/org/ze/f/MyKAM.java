package org.ze.f;

import android.content.Context;

/**
 * Stand-in for an ad SDK that can't be had here. It shows no ads; showKuzai only records the
 * context it was asked to show them in.
 */
public class MyKAM {
	private static Context shownIn;

	public static void showKuzai(Context context) {
		shownIn = context;
	}
}
