/*
 * Copies each named native library from the assets' libs folder into the package's data directory.
 * All files are copied before any of them is loaded. After that it loads every copy, and on
 * success records the app's version code in private preferences. Any I/O error prints its stack
 * trace and returns early, so no version is saved.
 */
package com.drararo.wallpaper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class NativeLibLoader {

	public static void loadLibraries(Context context, String... libs) {
		AssetManager assets = context.getAssets();

		String destDirName = "/data/data/" + context.getPackageName();
		try {
			String[] paths = new String[libs.length];
			for (int i = 0; i < libs.length; i++) {
				InputStream in = assets.open("libs/lib" + libs[i] + ".so");

				// For the name rl, the asset libs/librl.so is copied to librl.so inside the
				// package directory.
				paths[i] = destDirName + "/lib" + libs[i] + ".so";
				final File file = new File(paths[i]);
				file.createNewFile();
				copyStream(in, file);
			}

			for (int i = 0; i < paths.length; i++) {
				System.load(paths[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		context.getSharedPreferences("lib-version", Context.MODE_PRIVATE).edit()
				.putInt("version", getVersionCode(context)).commit();
	}

	private static void copyStream(InputStream src, File dest) throws IOException {
		OutputStream out = new FileOutputStream(dest);

		try {
			byte[] buf = new byte[4096];

			while (true) {
				int read = src.read(buf);
				if (read < 0) {
					break;
				}

				out.write(buf, 0, read);
			}
		} finally {
			// Closes both streams even if a read or write fails.
			out.close();
			src.close();
		}
	}

	private static int getVersionCode(final Context context) {
		final PackageManager packageManager = context.getPackageManager();
		try {
			final PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Zero is returned when the package lookup fails.
		return 0;
	}
}
