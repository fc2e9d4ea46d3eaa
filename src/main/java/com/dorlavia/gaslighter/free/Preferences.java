/*
 * Builds the settings screen in code. buildScreen first fills a new root screen through
 * populatePreferences, then styles the list, and creates and binds the delegate.
 * populatePreferences adds the entries in order: share, follow-us, vibrator, flash, skin,
 * background transparency and color, torch and light color, a miscellaneous category, reset and
 * paid-version. Several entries depend on each other through listeners: transparency disables
 * background color and also gets the flash entry, and torch mode enables light color. When
 * Licensing reports the app as unpaid, transparency and flash are forced off.
 */
package com.dorlavia.gaslighter.free;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ListView;

import com.dorlavia.android.util.camera.flash.FlashMode;

import unnamed.AboutCategory;
import unnamed.BasePreferenceActivity;
import unnamed.Billing;
import unnamed.CheckPreference;
import unnamed.ColorPreference;
import unnamed.Constants;
import unnamed.DelegateFactory;
import unnamed.DependencyListener;
import unnamed.DependentColorListener;
import unnamed.Diagnostics;
import unnamed.Labels;
import unnamed.Licensing;
import unnamed.Localization;
import unnamed.OrientationPrefListener;
import unnamed.OrientationPreference;
import unnamed.PreferenceClickHandler;
import unnamed.ResetPreference;
import unnamed.SkinChangeListener;
import unnamed.SkinPreference;
import unnamed.StyleConfig;
import unnamed.VersionPreference;

public class Preferences extends BasePreferenceActivity {

	public Preferences() {
		// Each construction is reported to Diagnostics with the concrete class.
		Diagnostics.track(getClass());
	}

	@Override
	public final void buildScreen() {
		getLayoutInflater().inflate(layoutId, null);
		// The preferences are created before the theme and list styling are applied.
		populatePreferences();
		applyTheme();
		final ListView list = getListView();
		list.setCacheColorHint(Color.TRANSPARENT);
		// A divider is set only when the style defines a title color. The gradient runs
		// transparent, then that color, then transparent, so the 2px line fades at both ends.
		if (StyleConfig.get().contains("style.text.title.color")) {
			final GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT
					, new int[] { Color.TRANSPARENT
							, StyleConfig.getColor("style.text.title.color")
							, Color.TRANSPARENT });
			list.setDivider(bg);
			list.setDividerHeight(2);
		}
		// Billing is attached and a delegate is created only when none exists yet; an existing
		// delegate is bound again to the newly built screen.
		if (delegate == null) {
			Billing.INSTANCE.attach(this);
			delegate = DelegateFactory.getInstance().create(false, this);
		}
		if (delegate != null)
			delegate.bindScreen(getPreferenceScreen());
	}

	@SuppressWarnings("deprecation")
	public final void populatePreferences() {
        // Every call builds a new root screen and replaces the previous one.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(root);
        
        Preference pref;

        // share
        pref = createPreference(R.drawable.ic_action_share, "share");
        pref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));
        // The negative orders -4 and -3 put share, then follow-us, ahead of entries that keep
        // automatic ordering.
        pref.setOrder(-4);

        // follow us
        pref = createPreference(R.drawable.ic_action_facebook, "follow.us");
        pref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 2));
        pref.setOrder(-3);

        CheckPreference p;
        
        // vibrator
        p = new CheckPreference(this);
        p.setKey("vibrator.mode");
        p.setTitle(Labels.get("vibrator.mode"));
        p.setDefaultValue(true);
        root.addPreference(p);

        // flash preference
        p = null;
        // The flash entry is chosen by the ordinal of the resolved mode: ordinals 0 and 2 show it
        // unchecked, ordinal 1 hides it, and any other ordinal shows it checked. For example,
        // ordinal 1 adds no entry and leaves flashPref null.
        FlashMode flashMode = Constants.resolveFlashMode(prefs, DEFAULT_FLASH_MODE);
        boolean flashChecked = true;
        boolean showFlash = true;
        switch (flashMode.ordinal()) {
			case 0 :
			case 2 :
				flashChecked = false;
				break;
			case 1 :
				showFlash = false;
				break;
			default :
				flashChecked = true;
				break;
		}
        if (showFlash) {
            p = new CheckPreference(this);
	        p.setKey("flash");
	        p.setTitle(Labels.get("flash"));
	        p.setDefaultValue(flashChecked);
	        root.addPreference(p);
	        // Setting checked after adding means the computed state overrides any stored value,
	        // not only the default.
	        p.setChecked(flashChecked);
        }
        // flashPref stays null when the entry is hidden, and every later use checks for that.
        flashPref = p;

        // skin
        {
        	final String[] entryValues = new String[] {
        			"skin.1"
        			, "skin.2"
        	};
        	// Entry labels are looked up with the same keys as the stored values; skin.1 is the
        	// default.
        	String[] entries = new String[] {
        			Labels.get(entryValues[0])
        			, Labels.get(entryValues[1])
        	};
        	SkinPreference prefSkin = new SkinPreference(this);
        	prefSkin.setKey("skin");
        	prefSkin.setTitle(Labels.get("skin"));
        	prefSkin.setEntries(entries);
        	prefSkin.setEntryValues(entryValues);
        	prefSkin.setDefaultValue("skin.1");
        	prefSkin.setOnPreferenceChangeListener(new SkinChangeListener());
        	root.addPreference(prefSkin);
        }

        // background color
        p = null;
        // The color entry is always created but added after the transparency toggle, so the toggle
        // appears above it.
        colorPref = new ColorPreference(this, "background.color", DEFAULT_BACKGROUND_COLOR);
        final PackageManager pm = getPackageManager();
        // Transparency is offered only when the device has a camera, the same condition under
        // which MainActivity adds a camera preview.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
	        // transparent
	        p = new CheckPreference(this);
	        p.setKey("background.transparent");
	        p.setTitle(Labels.get("background.transparent"));
	        p.setDefaultValue(true);
	        root.addPreference(p);
        }
        transparentPref = p;
        root.addPreference(colorPref);

        // torch
        p = new CheckPreference(this);
        p.setKey("torch.mode");
        p.setTitle(Labels.get("torch.mode"));
        p.setDefaultValue(true);
        ColorPreference lightColor = new ColorPreference(this, "background.light.color", Color.WHITE);
        p.setOnPreferenceChangeListener(new DependentColorListener(lightColor));
        root.addPreference(p);
        root.addPreference(lightColor);
        // The light color entry starts enabled only if torch mode is checked;
        // DependentColorListener keeps it in step after that.
        lightColor.setEnabled(p.isChecked());

        // MISCELLANEOUS
        String title = Localization.get("miscellaneous", "android-util");
    	AboutCategory category = new AboutCategory(this);
    	category.setTitle(title);
    	getPreferenceScreen().addPreference(category);
    	
    	// Native or portrait orientation preference
    	{
			final OrientationPreference orientationPreference = new OrientationPreference(this);
    		orientationPreference.setKey("orientation.native");
    		orientationPreference.setTitle(Labels.get("orientation.native"));
    		orientationPreference.setDefaultValue(true);
    		orientationPreference.setOnPreferenceChangeListener(new OrientationPrefListener(this, prefs, 0));

    		final boolean isPortrait;
    		// The native orientation is found once and cached in prefs. With no window manager or
    		// display, portrait is assumed. For example, 1080x1920 is portrait, while a square
    		// display counts as landscape because width is not less than height.
    		if (prefs.contains("orientation.native.portrait")) {
    			// Use previous value
    			isPortrait = prefs.getBoolean("orientation.native.portrait", false);
    		} else {
    			// Discover value from window display
    			final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
    			final Display screen = wm != null ? wm.getDefaultDisplay() : null;
    			isPortrait = screen == null || screen.getWidth() < screen.getHeight();
    			prefs.edit().putBoolean("orientation.native.portrait", isPortrait).apply();
    		}
    		orientationPreference.setSummary(Localization.get(isPortrait ? "orientation.portrait" : "orientation.landscape", "android-util"));

    		category.addPreference(orientationPreference);
    	}

    	// Version
    	category.addPreference(new VersionPreference(this));

    	{
    		// reset preferences
    		Preference resetPreference = new ResetPreference(this);
    		resetPreference.setTitle(Localization.get("preference.reset.title", "android-util"));
    		resetPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 0));
    		// Reset is added to the root screen, outside the miscellaneous category.
    		getPreferenceScreen().addPreference(resetPreference);
    	}

        if (transparentPref != null) {
        	// DependencyListener gets both the transparency and flash entries; flashPref may be
        	// null here. The color entry is disabled while transparency is checked.
        	transparentPref.setOnPreferenceChangeListener(
        			new DependencyListener(this, transparentPref, flashPref));
        	colorPref.setEnabled(!transparentPref.isChecked());
        }

        // Transparency is forced off when the app is unpaid. This runs after the color entry's
        // enabled state has already been set from the earlier value.
        if (!Licensing.isPaid(this)) {
        	if (transparentPref != null) {
        		transparentPref.setChecked(false);
        	}
        }

        if (flashPref != null) {
        	// The flash entry reuses OrientationPrefListener, with action 1 instead of the 0 used
        	// for orientation.
        	flashPref.setOnPreferenceChangeListener(
        			new OrientationPrefListener(this,  flashPref, 1));
        	flashPref.isChecked();
        }

        if (!Licensing.isPaid(this)) {
        	if (flashPref != null) {
        		flashPref.setChecked(false);
        	}
        }

        pref = createPreference(0, "paid.version");
        // Click codes 0 to 3 pick the action: reset, share, follow-us and paid-version.
        pref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 3));
    }
}
