/*
 * Reports whether a package with the fixed name is installed. A name-not-found error from the
 * package manager is treated as not installed.
 */
package com.drararo.wallpaper.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MarketChecker {

	public static boolean isMarketInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.drararo.market",
					PackageManager.GET_META_DATA);

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
