/*
 * Saves four fixed values into the private "coo_id" preferences file: strings under "cooId" and
 * "channelId", and ints under "mtype" and "btype". addCC calls the four save helpers in turn. Each
 * helper opens the same file and commits its single key synchronously.
 */
package cl.kw;

import android.content.Context;
import android.content.SharedPreferences;

public class AC {
	
	/**
	 * Makes four separate commits and ignores their results. If one write fails, the keys already
	 * stored stay, and the remaining helpers still run.
	 */
	public static void addCC(final Context ctx) {
		saveCooId(ctx, "YOUR_COO_ID");
		saveChlId(ctx, "k-app360");
		saveMType(ctx, 8);
		saveBType(ctx, 3);
	}
	
	
	/**
	 * Returns what commit reports: true once the value is written to storage, false if the write
	 * failed. The three helpers below work the same way.
	 */
	protected static boolean saveCooId(Context ctx, String cooId) {
		SharedPreferences prefs = ctx.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cooId", cooId);
		return editor.commit();
	}
	
	protected static boolean saveChlId(Context ctx, String chlId) {
		SharedPreferences prefs = ctx.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("channelId", chlId);
		return editor.commit();
	}
	
	protected static boolean saveMType(Context ctx, int mType) {
		SharedPreferences prefs = ctx.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("mtype", mType);
		return editor.commit();
	}
	
	protected static boolean saveBType(Context ctx, int bType) {
		SharedPreferences prefs = ctx.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("btype", bType);
		return editor.commit();
	}
}
