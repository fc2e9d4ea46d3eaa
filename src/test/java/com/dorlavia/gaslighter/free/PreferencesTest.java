/*
 * Tests the Preferences screen opened from the main screen's button. The main activity is paused
 * while Preferences runs and resumed by back, so its effects on the main screen can be checked.
 * change reproduces a row click, including a listener's veto. Billing's shared paid flag is reset
 * after every test.
 */
package com.dorlavia.gaslighter.free;

import static com.dorlavia.gaslighter.free.MainActivityTest.app;
import static com.dorlavia.gaslighter.free.MainActivityTest.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Billing;
import unnamed.ColorPreference;
import unnamed.Constants;
import unnamed.GasLighterView;
import unnamed.Labels;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * JUnit creates a new instance for each test, so every test starts with a fresh launch; the
	 * paid test replaces it after enabling the camera.
	 */
	ActivityController<MainActivity> main = MainActivityTest.launch();

	@After
	public void unpaid() {
		// Billing.INSTANCE is shared across tests, so a paid flag left set would leak into the
		// next test.
		Billing.INSTANCE.setPaidForTest(false);
	}

	/** Opens Preferences with the main screen's button. */
	Preferences open() {
		((ViewGroup) main.get().appsButton.getParent()).getChildAt(0).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// Pausing here mirrors a real activity switch, and back later resumes it so that settings
		// are reapplied.
		main.pause();
		return Robolectric.buildActivity(Preferences.class, intent).setup().get();
	}

	/** Back on the main screen. */
	GasLighterView back() {
		main.resume();
		// Zero milliseconds runs tasks posted on resume without moving the clock.
		MainActivityTest.advance(0);
		return main.get().renderer;
	}

	/** A change made as the row's own click makes it: refused when its listener says no. */
	static boolean change(Preference row, Object value) {
		Preference.OnPreferenceChangeListener listener = row.getOnPreferenceChangeListener();
		// A listener that returns false vetoes the change before any value is set, just as a real
		// click would be refused.
		if (listener != null && !listener.onPreferenceChange(row, value)) {
			return false;
		}
		// Only two-state and list rows are supported; any other row type fails the cast.
		if (row instanceof TwoStatePreference) {
			((TwoStatePreference) row).setChecked((Boolean) value);
		} else {
			((android.preference.ListPreference) row).setValue((String) value);
		}
		return true;
	}

	/**
	 * Walks the tree depth-first, adding each group before its children, so nested rows follow
	 * their category.
	 */
	static List<Preference> rows(PreferenceGroup group, List<Preference> into) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference row = group.getPreference(i);
			into.add(row);
			if (row instanceof PreferenceGroup) {
				rows((PreferenceGroup) row, into);
			}
		}
		return into;
	}

	@Test
	public void listsEveryRowWithItsLabelAndTheStyledDivider() {
		Preferences prefs = open();
		List<String> keys = new ArrayList<>();
		for (Preference row : rows(prefs.getPreferenceScreen(), new ArrayList<>())) {
			keys.add(row.getKey());
			assertNotNull(row.getTitle());
			if (row.getKey() != null) {
				// A keyed row's title comes from Labels and must not be the raw key.
				assertEquals(Labels.get(row.getKey()), row.getTitle().toString());
				assertNotEquals(row.getKey(), row.getTitle().toString());
			}
		}
		assertEquals(List.of("share", "follow.us", "vibrator.mode", "flash", "skin", "background.color", "torch.mode",
				"background.light.color", "orientation.native", "paid.version"),
				keys.stream().filter(k -> k != null).toList());
		// Thirteen rows, ten of them keyed, so three rows have no key.
		assertEquals(13, keys.size());
		assertTrue(prefs.getListView().getDivider() instanceof GradientDrawable);
		assertEquals(BuildConfig.VERSION_NAME, rows(prefs.getPreferenceScreen(), new ArrayList<>()).stream()
				.filter(r -> r instanceof unnamed.VersionPreference).findFirst().get().getSummary());
	}

	@Test
	public void rowsChangeTheMainScreen() {
		Preferences prefs = open();
		change(prefs.findPreference("vibrator.mode"), false);
		assertTrue(change(prefs.findPreference("skin"), "skin.2"));
		assertEquals(Labels.get("skin.2"), prefs.findPreference("skin").getSummary());
		((ColorPreference) prefs.findPreference("background.color")).performClick(prefs.getPreferenceScreen());
		// Chooses the fifth colour in the dialog, which is checked later as
		// ColorPreference.COLORS[4].
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		Preference light = prefs.findPreference("background.light.color");
		change(prefs.findPreference("torch.mode"), false);
		// Turning torch mode off disables the light-colour row, and turning it back on enables the
		// row again.
		assertFalse(light.isEnabled());
		change(prefs.findPreference("torch.mode"), true);
		assertTrue(light.isEnabled());
		change(prefs.findPreference("orientation.native"), false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, prefs.getRequestedOrientation());

		GasLighterView lighter = back();
		assertSame(GasLighterView.largeBounds, lighter.hitRect);
		assertEquals(ColorPreference.COLORS[4], background(lighter.container));
		MainActivityTest.touchZone(lighter, MotionEvent.ACTION_DOWN);
		MainActivityTest.advance(400);
		assertTrue(lighter.pressed.get());
		// Vibration is off, so the lighter lights without vibrating.
		assertEquals(0, shadowOf((Vibrator) app().getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void actionRowsStartTheirIntentsAndResetRebuilds() {
		Preferences prefs = open();
		prefs.findPreference("share").performClick(prefs.getPreferenceScreen());
		// Share is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
		Intent share = shadowOf(prefs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Gas Lighter " + Constants.STORE_DETAILS + "com.dorlavia.gaslighter.free",
				share.getStringExtra(Intent.EXTRA_TEXT));
		prefs.findPreference("follow.us").performClick(prefs.getPreferenceScreen());
		assertEquals(Constants.MAKER_PAGE, shadowOf(prefs).getNextStartedActivity().getDataString());
		prefs.findPreference("paid.version").performClick(prefs.getPreferenceScreen());
		assertEquals(Constants.STORE_DETAILS + "com.dorlavia.gaslighter", shadowOf(prefs).getNextStartedActivity().getDataString());

		change(prefs.findPreference("vibrator.mode"), false);
		Preference reset = rows(prefs.getPreferenceScreen(), new ArrayList<>()).stream()
				.filter(r -> r instanceof unnamed.ResetPreference).findFirst().get();
		reset.performClick(prefs.getPreferenceScreen());
		// the stored value is gone and the rebuilt row stores its default again
		assertTrue(prefs.prefs.getBoolean("vibrator.mode", false));
		assertTrue(((TwoStatePreference) prefs.findPreference("vibrator.mode")).isChecked());
	}

	@Test
	public void transparencyAndFlashArePaid() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		main = MainActivityTest.launch();
		Preferences prefs = open();
		assertFalse(prefs.transparentPref.isChecked());
		// While unpaid, the listeners veto both rows, and rebuilding the screen shows that nothing
		// was stored.
		assertFalse(change(prefs.transparentPref, true));
		assertFalse(change(prefs.flashPref, true));
		prefs.buildScreen();
		assertFalse(prefs.transparentPref.isChecked() || prefs.flashPref.isChecked());

		Billing.INSTANCE.setPaidForTest(true);
		assertTrue(change(prefs.transparentPref, true));
		// Choosing transparency disables the background colour row.
		assertFalse(prefs.colorPref.isEnabled());
		assertTrue(change(prefs.flashPref, true));

		GasLighterView lighter = back();
		assertEquals(Color.TRANSPARENT, background(main.get().canvasView));
		Camera camera = main.get().cameraPreview.camera;
		MainActivityTest.touchZone(lighter, MotionEvent.ACTION_DOWN);
		MainActivityTest.advance(400);
		// Once lit with flash enabled, the camera is in torch mode; reset switches the flash back
		// off.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		lighter.reset();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}
}
