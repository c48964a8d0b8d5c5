/*
 * Robolectric tests that run MainActivity's game loop on the test thread through DeviceHolder,
 * which stands in for the surface and stops the loop after a chosen number of posted frames. Each
 * test builds the activity with create(), sets game fields or the shared clock, advances
 * Robolectric's clock past the game's timing thresholds, then runs frames() and checks monster
 * positions, score, damage, stored bests and what was drawn. Taps are given in design coordinates
 * and scaled to screen pixels the same way the game scales its drawing. The preferences written by
 * the settings screen (language, sound) change what the game draws and plays.
 */
package com.BrivaRia.defendlibya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

/** The game's own loop runs on a holder that plays the device's part: a valid Surface and a Canvas. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.BrivaRia.defendlibya")
public class MainActivityTest {

	/**
	 * Each posted frame is counted, and the frame that brings framesLeft to zero clears the view's
	 * isRunning flag, so run() returns after exactly that many posts. A framesLeft of zero or less
	 * never reaches zero on decrement, so this holder would not stop the loop.
	 */
	static class DeviceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		final Surface surface = new Surface(new SurfaceTexture(0));
		MainActivity.MyBringBackSurface view;
		/**
		 * Volatile because in the resume test the game's own thread posts frames while the test
		 * thread polls framesDrawn.
		 */
		volatile int framesLeft;
		volatile int framesDrawn;
		Canvas canvas;

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// The last canvas is kept so tests can read what the final frame drew through its
			// shadow.
			return canvas = new Canvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			framesDrawn++;
			if (--framesLeft == 0) {
				view.isRunning = false;
			}
		}
	}

	ActivityController<MainActivity> controller;
	MainActivity game;
	DeviceHolder holder;

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Building only to onCreate leaves the render thread unstarted, so frames() can drive run()
	 * directly. The holder can only be swapped in after onCreate, because the view exists from
	 * then on.
	 */
	private MainActivity create() {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		game = controller.get();
		holder = new DeviceHolder();
		// The holder needs the view to clear its isRunning flag when the frame count runs out.
		holder.view = game.ourSurfaceView;
		game.ourSurfaceView.ourHolder = holder;
		return game;
	}

	/** Runs the game's own loop on this thread for the given number of frames. */
	private void frames(int count) {
		holder.framesLeft = count;
		// run() loops until the holder clears this flag on the count-th posted frame, so it must
		// be set before each call.
		game.ourSurfaceView.isRunning = true;
		game.ourSurfaceView.run();
	}

	/**
	 * Moves Robolectric's clock forward, so the game's time checks see the elapsed milliseconds
	 * without any real waiting.
	 */
	private static void advance(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
	}

	/**
	 * Design coordinates are multiplied by the game's scale factors, so a tap at a monster's
	 * design position lands on it on any screen size.
	 */
	private void tap(int action, float designX, float designY) {
		long now = SystemClock.uptimeMillis();
		game.ourSurfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				designX * game.scaleWidth, designY * game.scaleHeight, 0));
	}

	/**
	 * Damage just under 400, with an attacker at x 100 and more than 100 ms passed, lets the next
	 * frames end the game; the tests then find health at 0.
	 */
	private void endGame() {
		game.damage = 399;
		game.monstersX[0] = 100;
		advance(101);
		frames(2);
	}

	/**
	 * The -1 default tells a key that was never stored apart from a stored best of zero.
	 */
	private int best(String key) {
		return PreferenceManager.getDefaultSharedPreferences(game).getInt(key, -1);
	}

	/**
	 * Resume starts the real render thread; the poll waits up to 500 × 10 ms for a first frame.
	 * Pause must stop and join that thread and clear the field.
	 */
	@Test
	public void renderThreadRunsFromResumeUntilPause() throws Exception {
		create();
		controller.start().resume();
		Thread thread = game.ourSurfaceView.ourThread;
		for (int i = 0; i < 500 && holder.framesDrawn == 0; i++) {
			Thread.sleep(10);
		}
		assertTrue(holder.framesDrawn > 0);

		controller.pause();
		assertNull(game.ourSurfaceView.ourThread);
		assertFalse(thread.isAlive());
	}

	/**
	 * Parked slots sit at x -500. After 3001 ms the first wave puts four of them between 800 and
	 * 850 and leaves the fifth parked. A tap at the monster's position plus (25, 50) falls inside
	 * its hit box, so the spear kills it within 60 frames, scores 1 and parks the slot again.
	 */
	@Test
	public void waveWalksInAndASpearKillsTheEnemyItHits() {
		create();
		frames(1);
		assertEquals(-500, game.monstersX[0], 0);

		advance(3001);
		frames(2);
		for (int x = 0; x < 4; x++) {
			assertTrue(game.monstersX[x] >= 800 && game.monstersX[x] <= 850);
		}
		assertEquals(-500, game.monstersX[4], 0);
		float start = game.monstersX[0];
		advance(11);
		frames(1);
		assertTrue(game.monstersX[0] < start);

		tap(MotionEvent.ACTION_UP, game.monstersX[0] + 25, game.monstersY[0] + 50);
		assertTrue(game.firing);
		frames(60);

		assertFalse(game.firing);
		assertEquals(1, game.score);
		assertEquals(-500, game.monstersX[0], 0);
		assertTrue(game.monstersX[1] > 150);
	}

	/**
	 * Tapping 60 units below the hit point misses; within 30 frames the spear passes its target
	 * and is spent with no kill.
	 */
	@Test
	public void spearOutsideTheHitBoxMissesAndIsSpentPastItsTarget() {
		create();
		game.monstersX[0] = 400;
		frames(1);

		tap(MotionEvent.ACTION_UP, 400 + 25, game.monstersY[0] + 50 + 60);
		frames(30);

		assertFalse(game.firing);
		assertEquals(0, game.score);
		assertTrue(game.monstersX[0] > 0);
	}

	/**
	 * Monster 0 at x 100 attacks and monster 1 at x 400 does not. Without a new 100 ms step, a
	 * second frame adds no damage. Health still reads 100 at a damage of 2.
	 */
	@Test
	public void attackersDamageEvery100msWithGunfireOnlyWhenSoundIsOn() {
		create();
		game.monstersX[0] = 100;
		game.monstersX[1] = 400;
		advance(101);
		frames(1);
		assertEquals(1, game.damage);
		assertTrue(game.mp.isPlaying());
		frames(1);
		assertEquals(1, game.damage);
		advance(101);
		frames(1);
		assertEquals(2, game.damage);
		assertEquals(100, game.health);

		// A sndm of 2 is what the settings screen's sound-off button stores; the second create
		// reads it and plays no gunfire.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("sndm", 2).commit();
		create();
		game.monstersX[0] = 100;
		advance(101);
		frames(1);
		assertEquals(1, game.damage);
		assertFalse(game.mp.isPlaying());
	}

	/**
	 * When the game ends it draws the ending image with the Arabic kill line, stores the score and
	 * wave as bests, and a tap down sets result code 1.
	 */
	@Test
	public void gameOverDrawsTheEndingStoresBestsAndATapSetsTheResult() {
		create();
		game.score = 7;
		game.wave = 3;
		endGame();

		assertEquals(0, game.health);
		assertTrue(shadowOf(holder.canvas).getDescription().contains("drawable/ending"));
		assertEquals(" لقد قتلت 7", shadowOf(holder.canvas).getDrawnTextEvent(0).text);
		assertEquals(7, best("DL_killed"));
		assertEquals(3, best("DL_waves"));

		tap(MotionEvent.ACTION_DOWN, 400, 240);
		assertEquals(1, shadowOf(game).getResultCode());
	}

	/**
	 * A lang of 2 selects English. A best only changes when it is beaten: the stored 8 kills beats
	 * 3 and stays, while 12 waves beats 9 and is stored.
	 */
	@Test
	public void endingTextFollowsTheLanguageAndBestsOnlyRise() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("DL_waves", 9).putInt("DL_killed", 8).putInt("lang", 2).commit();
		create();
		game.score = 3;
		game.wave = 12;
		endGame();

		assertEquals("You killed 3", shadowOf(holder.canvas).getDrawnTextEvent(0).text);
		assertEquals(8, best("DL_killed"));
		assertEquals(12, best("DL_waves"));
	}

	/**
	 * Going from wave 5 to 6 respawns only the parked slots (0 through 3 here) and drops
	 * respawn_interval to 2800. Slot 1, still alive at 500, keeps walking, and slot 4 waits for
	 * wave 7, when the interval drops another 100 to 2700.
	 */
	@Test
	public void afterFiveWavesOnlyKilledSlotsRespawnEverFaster() {
		create();
		game.wave = 5;
		game.monstersX[1] = 500;
		advance(2901);
		frames(1);

		assertEquals(6, game.wave);
		assertEquals(2800, game.respawn_interval);
		assertTrue(game.monstersX[0] >= 800 && game.monstersX[3] >= 800);
		assertTrue(game.monstersX[1] < 500);
		assertEquals(-500, game.monstersX[4], 0);

		advance(2801);
		frames(1);
		assertEquals(2700, game.respawn_interval);
		assertTrue(game.monstersX[4] >= 800);
	}

	/**
	 * The surface view comes first and the banner second in a RelativeLayout, with the banner
	 * aligned to the parent's bottom. The banner is loaded in onCreate and destroyed with the
	 * activity.
	 */
	@Test
	public void adBannerSitsAtTheBottomLoadedOnCreateAndDestroyedWithTheGame() {
		create();
		ViewGroup content = game.findViewById(android.R.id.content);
		RelativeLayout screen = (RelativeLayout) content.getChildAt(0);
		assertSame(game.ourSurfaceView, screen.getChildAt(0));
		AdView ad = (AdView) screen.getChildAt(1);
		assertSame(game.admobView, ad);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertNotNull(ad.loadedRequest);
		assertFalse(ad.destroyed);

		controller.destroy();
		assertTrue(ad.destroyed);
	}
}
