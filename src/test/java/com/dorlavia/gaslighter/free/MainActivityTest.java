/*
 * Tests the main screen end to end under Robolectric. launch replays the real start: Launcher
 * finishes and hands its intent to MainActivity. The static helpers send touches in view
 * coordinates and advance the main looper clock; the other test classes share them. The tests
 * cover the unlit start, the strike into a lit flame, putting the flame out, an early release,
 * skin two and the two buttons.
 */
package com.dorlavia.gaslighter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppGlobals;
import unnamed.BasePreferenceActivity;
import unnamed.Constants;
import unnamed.GasLighterView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as Android does: the launcher, then the activity it opens. */
	static ActivityController<MainActivity> launch() {
		// Launcher must finish itself and start MainActivity, and that exact intent is used to
		// build the activity.
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertTrue(launcher.isFinishing());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Runs the main looper's pending tasks, so work posted during setup is done before any
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static void touch(GasLighterView view, int action, float x, float y) {
		// Down time is 0, event time is now, and meta state is 0. The event goes through
		// dispatchTouchEvent, as a real touch would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Touches the middle of the skin's hit zone. */
	static void touchZone(GasLighterView view, int action) {
		// Converts the hit rect's centre from bitmap to view coordinates as offset plus centre
		// times scale. For example, offset 10, centre 70 and scale 2 give 150.
		touch(view, action, view.scaleInfo.offsetX + view.hitRect.exactCenterX() * view.scaleInfo.scale,
				view.scaleInfo.offsetY + view.hitRect.exactCenterY() * view.scaleInfo.scale);
	}

	static void advance(long millis) {
		// Moves the looper clock forward and runs every task that falls due, including the strike
		// task's 25 ms reposts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int background(View view) {
		// Expects the background to be a plain ColorDrawable, or the cast fails.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void startShowsUnlitSkinOneWithButtonsAndNoPreviewWithoutCamera() {
		MainActivity main = launch().get();
		assertNotNull(AppGlobals.config);
		GasLighterView lighter = main.renderer;
		// Unlit skin one shows offBitmap with no flame frame: 140 pixels wide, 14 strike frames
		// and the small hit zone.
		assertSame(lighter.offBitmap, lighter.displayBitmap);
		assertNull(lighter.currentBitmap);
		assertSame(GasLighterView.smallBounds, lighter.hitRect);
		assertEquals(140, lighter.offBitmap.getWidth());
		assertEquals(14, lighter.frames.length);
		assertTrue(lighter.getWidth() > 0 && main.appsButton.isShown());
		assertNull(main.cameraPreview);
		assertEquals(BasePreferenceActivity.DEFAULT_BACKGROUND_COLOR, background(main.canvasView));
	}

	@Test
	public void touchInZoneStrikesAndLightsThenLaterTouchPutsItOut() {
		GasLighterView lighter = launch().get().renderer;
		touchZone(lighter, MotionEvent.ACTION_DOWN);
		// A down inside the zone swaps to onBitmap at once, before any strike frame has run.
		assertSame(lighter.onBitmap, lighter.displayBitmap);
		// 400 ms is longer than the 350 ms strike, so the flame phase has begun and pressed is
		// set.
		advance(400);
		assertTrue(lighter.pressed.get());
		assertTrue(Arrays.asList(lighter.frames).contains(lighter.currentBitmap));
		assertEquals(350, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(shadowOf(lighter.soundHolder.soundPool).wasResourcePlayed(R.raw.gas_lighter));
		// torch mode is on by default: the canvas takes the light colour
		assertEquals(Color.WHITE, background(lighter.container));

		touchZone(lighter, MotionEvent.ACTION_UP);
		touchZone(lighter, MotionEvent.ACTION_DOWN);
		assertTrue("a touch within 800 ms keeps it lit", lighter.pressed.get());
		// 900 ms is past the 800 ms window, so the next down puts the flame out, clears the frame
		// and restores the default background.
		advance(900);
		touchZone(lighter, MotionEvent.ACTION_DOWN);
		assertFalse(lighter.pressed.get());
		assertNull(lighter.currentBitmap);
		assertSame(lighter.offBitmap, lighter.displayBitmap);
		assertEquals(BasePreferenceActivity.DEFAULT_BACKGROUND_COLOR, background(lighter.container));
	}

	@Test
	public void releaseBeforeLitResetsAndTouchOutsideDoesNothing() {
		GasLighterView lighter = launch().get().renderer;
		// The point (1, 1) lies outside the hit zone, so even after 400 ms nothing has changed.
		touch(lighter, MotionEvent.ACTION_DOWN, 1, 1);
		advance(400);
		assertSame(lighter.offBitmap, lighter.displayBitmap);
		assertNull(lighter.currentBitmap);

		touchZone(lighter, MotionEvent.ACTION_DOWN);
		advance(100);
		// Released 100 ms in, after about four of the fourteen strike frames, so the lighter
		// resets without ever lighting.
		touchZone(lighter, MotionEvent.ACTION_UP);
		advance(400);
		assertFalse(lighter.pressed.get());
		assertNull(lighter.currentBitmap);
		assertSame(lighter.offBitmap, lighter.displayBitmap);
	}

	@Test
	public void skinTwoHasItsOwnImagesAndZone() {
		// Committed before launch, so the view reads skin two when it is built.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("skin", "skin.2").commit();
		GasLighterView lighter = launch().get().renderer;
		assertSame(GasLighterView.largeBounds, lighter.hitRect);
		assertEquals(142, lighter.offBitmap.getWidth());
		assertEquals(800, lighter.offBitmap.getHeight());
	}

	@Test
	public void buttonsOpenPreferencesAndTheMakersApps() {
		MainActivity main = launch().get();
		// The preferences button is the first child of the apps button's parent.
		View prefsButton = ((android.view.ViewGroup) main.appsButton.getParent()).getChildAt(0);
		prefsButton.performClick();
		assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.appsButton.performClick();
		Intent apps = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, apps.getAction());
		assertEquals(Constants.MAKER_APPS, apps.getDataString());
	}
}
