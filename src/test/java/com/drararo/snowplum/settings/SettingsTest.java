/*
 * Checks that Settings.saveInt writes the value to the shared-preferences file before telling
 * listeners, and that only the first listener registered for that key hears of it.
 */
package com.drararo.snowplum.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drararo.snowplum.SnowPlumApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SettingsTest {

	@Test
	public void saveIntCommitsThenTellsTheKeysFirstListenerOnly() {
		SnowPlumApp app = (SnowPlumApp) RuntimeEnvironment.getApplication();
		// The first listener reads this file when it is called, to show whether the write is
		// already on disk at that moment.
		File file = new File(app.getDataDir(), "shared_prefs/com.drararo.snowplum.prefs.xml");
		List<String> calls = new ArrayList<>();
		Settings settings = Settings.getInstance(app);
		// Records the key, the value and whether the file already holds startid=2 when the call
		// arrives.
		settings.addListener((key, value) -> calls.add("first " + key + "=" + value + " in file: "
				+ read(file).contains("name=\"startid\" value=\"2\"")), Settings.KEY_STARTID);
		// The expected list holds one entry, so this second listener on the same key, and the one
		// on "other", must not be called.
		settings.addListener((key, value) -> calls.add("second"), Settings.KEY_STARTID);
		settings.addListener((key, value) -> calls.add("other key"), "other");

		assertTrue(settings.saveInt(Settings.KEY_STARTID, 2));
		assertEquals(List.of("first startid=2 in file: true"), calls);
		// The in-memory field follows the save as well.
		assertEquals(2, settings.startId);
	}

	private static String read(File file) {
		try {
			// A missing file reads as empty, so the first listener's check gives false instead of
			// throwing.
			return file.exists() ? Files.readString(file.toPath()) : "";
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
