/*
 * Robolectric tests for the SettingsA screen. Language and sound buttons write choices and
 * translated labels into the default shared preferences and swap each button's image to show the
 * selected one. A fresh activity restores the images from the stored choice. OK returns RESULT_OK,
 * while back is ignored.
 */
package com.BrivaRia.defendlibya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsATest {

	/**
	 * setup() runs create, start and resume, so the screen has already read the stored
	 * preferences.
	 */
	private static SettingsA open() {
		return Robolectric.buildActivity(SettingsA.class).setup().get();
	}

	/**
	 * Reports which drawable resource the ImageView currently shows, so the tests can tell the
	 * selected flag or sound image from the plain one.
	 */
	private static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String okLabel(Activity activity) {
		return ((Button) activity.findViewById(R.id.settingsOK)).getText().toString();
	}

	/**
	 * English stores lang 2 and Arabic stores 1. Each choice also writes the labels used by the
	 * other screens: stngbtn for the back button, btn for the new-game button and scoretxt for the
	 * Score screen.
	 */
	@Test
	public void languageChoiceStoresLabelsAndSwapsFlags() {
		SettingsA settings = open();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals(R.drawable.arok, image(settings, R.id.arbtn));
		assertEquals("رجوع", okLabel(settings));

		settings.findViewById(R.id.enbtn).performClick();
		assertEquals(2, prefs.getInt("lang", 0));
		assertEquals("Back", prefs.getString("stngbtn", null));
		assertEquals("Save Libya!", prefs.getString("btn", null));
		assertEquals("Your highest scroe is", prefs.getString("scoretxt", null));
		assertEquals(R.drawable.enok, image(settings, R.id.enbtn));
		assertEquals(R.drawable.ar, image(settings, R.id.arbtn));
		assertEquals("Back", okLabel(settings));

		SettingsA reopened = open();
		assertEquals(R.drawable.enok, image(reopened, R.id.enbtn));
		assertEquals("Back", okLabel(reopened));

		reopened.findViewById(R.id.arbtn).performClick();
		assertEquals(1, prefs.getInt("lang", 0));
		assertEquals("رجوع", prefs.getString("stngbtn", null));
		assertEquals("أنقذ ليبيا!", prefs.getString("btn", null));
		assertEquals("أكبر عدد قتلته من الخطريين", prefs.getString("scoretxt", null));
		assertEquals(R.drawable.en, image(reopened, R.id.enbtn));
		assertEquals(R.drawable.arok, image(reopened, R.id.arbtn));
		assertEquals("رجوع", okLabel(reopened));
	}

	/**
	 * Sound on stores sndm 1 and sound off stores 2; the button that was chosen shows its "ok"
	 * image and the other its plain one.
	 */
	@Test
	public void soundChoiceStoresModeAndSwapsImages() {
		SettingsA settings = open();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals(R.drawable.sndonok, image(settings, R.id.sndonbtn));

		settings.findViewById(R.id.sndofbtn).performClick();
		assertEquals(2, prefs.getInt("sndm", 0));
		assertEquals(R.drawable.sndon, image(settings, R.id.sndonbtn));
		assertEquals(R.drawable.sndoffok, image(settings, R.id.sndofbtn));
		assertEquals(R.drawable.sndoffok, image(open(), R.id.sndofbtn));

		settings.findViewById(R.id.sndonbtn).performClick();
		assertEquals(1, prefs.getInt("sndm", 0));
		assertEquals(R.drawable.sndonok, image(settings, R.id.sndonbtn));
		assertEquals(R.drawable.sndoff, image(settings, R.id.sndofbtn));
	}

	@Test
	public void okReturnsResultOkAndBackStays() {
		SettingsA settings = open();

		settings.onBackPressed();
		assertFalse(settings.isFinishing());

		settings.findViewById(R.id.settingsOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}
}
