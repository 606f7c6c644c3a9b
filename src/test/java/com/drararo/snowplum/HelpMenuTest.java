/*
 * Checks the options menu of a SnowPlumActivity opened through SceneDriver. Item 100 starts
 * HelpActivity with a slide-up enter animation. That activity loads the bundled help.html into its
 * WebView and finishes when its button is pressed. Item 101 appears only after a package named
 * "drararo.intent.action.MARKET" is installed, and then starts an activity with that action.
 */
package com.drararo.snowplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.Button;

import com.drararo.wallpaper.HelpActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class HelpMenuTest {

	@Test
	public void helpItemOpensHelpPageAndMarketItemNeedsItsPackage() throws Exception {
		SnowPlumActivity activity = new SceneDriver().activity;
		ShadowActivity shadow = shadowOf(activity);
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(100));
		// Before the package is installed, onCreateOptionsMenu leaves item 101 out.
		assertNull(menu.findItem(101));

		shadow.clickMenuItem(100);
		Intent help = shadow.getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(R.anim.push_up_in, shadow.getPendingTransitionEnterAnimationResourceId());
		// Zero as the exit animation means only the entering help page animates.
		assertEquals(0, shadow.getPendingTransitionExitAnimationResourceId());

		// The intent captured from the menu click is reused to build HelpActivity, so the page
		// checked is the one the menu asked for.
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		WebView page = helpActivity.findViewById(R.id.webView);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		// getLastLoadedUrl only records the URL, so the asset is also opened to prove that
		// help.html exists and has a body tag.
		try (InputStream in = helpActivity.getAssets().open("help.html")) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body"));
		}
		Button button = helpActivity.findViewById(R.id.help_button);
		button.performClick();
		assertTrue(helpActivity.isFinishing());

		PackageInfo market = new PackageInfo();
		market.packageName = "drararo.intent.action.MARKET";
		shadowOf(activity.getPackageManager()).installPackage(market);
		// A fresh menu is built because the earlier one was filled before the package existed, and
		// item 101 is decided each time onCreateOptionsMenu runs.
		menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(101));
		shadow.clickMenuItem(101);
		assertEquals("drararo.intent.action.MARKET", shadow.getNextStartedActivity().getAction());
	}
}
