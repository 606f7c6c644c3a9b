/*
 * Shows the bundled help.html asset in a WebView over a dark grey background, and closes itself
 * through FinishClickListener when the help button is pressed.
 */
package com.drararo.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.drararo.snowplum.R;

public class HelpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        WebView view = this.findViewById(R.id.webView);
        view.loadUrl("file:///android_asset/help.html");
        view.setBackgroundColor(0xff5b5b5b);
        Button button = this.findViewById(R.id.help_button);
        button.setOnClickListener(new FinishClickListener(this));
    }

}
