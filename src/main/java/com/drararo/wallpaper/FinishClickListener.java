/*
 * Closes the given HelpActivity on any click; HelpActivity attaches it to its help button.
 */
package com.drararo.wallpaper;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private HelpActivity activity;

    FinishClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
