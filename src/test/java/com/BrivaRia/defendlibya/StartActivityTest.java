/*
 * Robolectric tests for StartActivity, the launch screen. It shows a full-screen menu whose
 * new-game label and option menu titles follow the stored language. New game runs a network check
 * on an AsyncTask whose result either starts MainActivity or shows an Arabic toast. The settings
 * screen is opened for a result, and a result of OK makes the screen finish and relaunch itself so
 * the new labels appear.
 */
package com.BrivaRia.defendlibya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * setup() drives the activity through resume, so its labels and window flags are already
	 * applied.
	 */
	private static StartActivity launch() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private static String newGameLabel(Activity activity) {
		return ((Button) activity.findViewById(R.id.nwgm)).getText().toString();
	}

	@Test
	public void launchScreenIsFullScreenWithArabicNewGameAndIgnoresBack() {
		StartActivity activity = launch();

		assertEquals("أنقذ ليبيا!", newGameLabel(activity));
		assertTrue(activity.findViewById(R.id.fb).isShown());
		assertTrue(activity.findViewById(R.id.settingsActv).isShown());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	/**
	 * With no active network, the check ends in the connection toast. Overriding the executor runs
	 * the background work inline, and idling the main looper delivers its result.
	 */
	@Test
	public void newGameWithoutNetworkAsksForConnectionAndStartsNothing() {
		StartActivity activity = launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		activity.findViewById(R.id.nwgm).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("الرجاء الاتصال بالانترنت لبدء اللعبة", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Calling the result handler directly skips the network: a result of 1 starts MainActivity, a
	 * result of 2 shows the expiry toast and starts nothing.
	 */
	@Test
	public void checkResultStartsGameOrReportsExpiry() {
		StartActivity activity = launch();

		activity.finished_net_check(1L);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.finished_net_check(2L);
		assertEquals("هذه النسخة فقدت الصلاحيةـ يرجى المراسلة للحصول على النسخة الجديدة",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * The Facebook icon starts an ACTION_VIEW intent with the page address as its data.
	 */
	@Test
	public void facebookIconOpensThePage() {
		StartActivity activity = launch();

		activity.findViewById(R.id.fb).performClick();

		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://www.facebook.com/examplepage", browse.getDataString());
	}

	/**
	 * The intent used for the result is replayed into a real SettingsA, where English is picked
	 * and OK pressed. Its result code is fed back, and StartActivity finishes and relaunches
	 * itself, so the new instance shows the stored English label.
	 */
	@Test
	public void settingsReturningOkRestartsWithStoredLabel() {
		StartActivity activity = launch();

		activity.findViewById(R.id.settingsActv).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsA.class.getName(), forResult.intent.getComponent().getClassName());

		SettingsA settings = Robolectric.buildActivity(SettingsA.class, forResult.intent).setup().get();
		settings.findViewById(R.id.enbtn).performClick();
		settings.findViewById(R.id.settingsOK).performClick();
		shadowOf(activity).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), null);

		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("Save Libya!",
				newGameLabel(Robolectric.buildActivity(StartActivity.class, restart).setup().get()));
	}

	/**
	 * The score item uses an implicit action, so resolving it through the manifest checks that it
	 * reaches Score. Exit only finishes the activity.
	 */
	@Test
	public void menuOpensScoreAndSettingsThroughTheManifestAndExitFinishes() {
		StartActivity activity = launch();

		shadowOf(activity).clickMenuItem(R.id.Mscore);
		Intent score = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.BrivaRia.defendlibya.SCORE", score.getAction());
		assertEquals(Score.class.getName(), activity.getPackageManager().resolveActivity(score, 0).activityInfo.name);

		shadowOf(activity).clickMenuItem(R.id.Msettings);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SettingsA.class.getName(), activity.getPackageManager().resolveActivity(settings, 0).activityInfo.name);

		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.Mexit);
		assertTrue(activity.isFinishing());
	}

	/**
	 * onPrepareOptionsMenu reads the language again on each call, so a preference change shows up
	 * the next time the menu is prepared without rebuilding the menu.
	 */
	@Test
	public void menuTitlesFollowTheLanguage() {
		StartActivity activity = launch();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);

		activity.onPrepareOptionsMenu(menu);
		assertEquals("النقاط", menu.findItem(R.id.Mscore).getTitle());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("lang", 2).commit();
		activity.onPrepareOptionsMenu(menu);
		assertEquals("Score", menu.findItem(R.id.Mscore).getTitle());
		assertEquals("Setting", menu.findItem(R.id.Msettings).getTitle());
		assertEquals("Exit", menu.findItem(R.id.Mexit).getTitle());
	}
}
