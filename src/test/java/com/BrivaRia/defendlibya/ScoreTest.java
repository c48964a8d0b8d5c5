/*
 * Checks that the Score screen reads its label and best kill count from the default shared
 * preferences, falling back to an Arabic label and 0 when nothing is stored.
 */
package com.BrivaRia.defendlibya;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsArabicLabelAndZeroBeforeAnyGameThenTheStoredLabelAndBest() {
		Score score = Robolectric.buildActivity(Score.class).setup().get();
		assertEquals("أكبر عدد قتلته من الخطريين", text(score, R.id.scoretxt));
		assertEquals("0", text(score, R.id.score));

		// A second activity is built after the write, because the screen reads these keys only
		// when it is created; "DL_killed" is the key the game stores its best in.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("scoretxt", "Your highest scroe is").putInt("DL_killed", 12).commit();
		score = Robolectric.buildActivity(Score.class).setup().get();
		assertEquals("Your highest scroe is", text(score, R.id.scoretxt));
		assertEquals("12", text(score, R.id.score));
	}
}
