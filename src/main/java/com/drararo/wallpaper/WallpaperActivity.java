/*
 * Base activity giving wallpaper screens an options menu: item 100 opens HelpActivity with the
 * push_up_in animation, and item 101, added only when a package lookup succeeds, starts an Intent
 * with the same action string used in that lookup. Both menu callbacks return true for every item.
 */
package com.drararo.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;

import com.drararo.snowplum.R;

public abstract class WallpaperActivity extends Activity {

    /**
     * Returns true when PackageManager finds a package by the trimmed name; NameNotFoundException
     * maps to false, while other exceptions propagate.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName.trim(), PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 100, 0, "帮助");
        if (isPackageInstalled(this, "drararo.intent.action.MARKET")) {
            menu.add(0, 101, 0, "更多壁纸");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == 100) {
            Intent i = new Intent(this, HelpActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.push_up_in, 0);
        } else if (id == 101) {
            Intent intent = new Intent("drararo.intent.action.MARKET");
            startActivity(intent);
        }
        return true;
    }
}
