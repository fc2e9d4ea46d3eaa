/*
 * Shows the gas lighter screen. A FrameLayout stacks three layers: a camera preview at the bottom
 * (only on devices with a camera), a CanvasView that holds a GasLighterView renderer, and a
 * full-width row of icon buttons on top. buildLayout builds this tree, marks the activity ready
 * and then starts the camera. applyBackground makes the canvas transparent or paints it a chosen
 * color, so the preview shows through only when transparent. destroy frees the renderer's bitmaps
 * after the base class tears down.
 */
package com.dorlavia.gaslighter.free;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavia.android.util.camera.flash.FlashMode;

import unnamed.BaseActivity;
import unnamed.BasePreferenceActivity;
import unnamed.CameraPreview;
import unnamed.CanvasView;
import unnamed.ClickHandler;
import unnamed.DensityUtil;
import unnamed.FlashManager;
import unnamed.GasLighterView;

public class MainActivity extends BaseActivity {

	public  CanvasView	canvasView;

	public FrameLayout frame;
	public GasLighterView renderer;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
        // The keep-screen-on flag is added to the window before the base onCreate runs, so the
        // display stays lit while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        super.onCreate(savedInstanceState);
    }

	@Override
	public final void refreshView() {
		super.refreshView();

		// Resets the renderer and hands it to the canvas again after the base refresh.
		renderer.reset();
		canvasView.setCenter(renderer);

		FlashManager.getInstance(this);
	}	

	@Override
	public final void buildLayout() {
		canvasView = new CanvasView(this);
		// The renderer reads the shared prefs and draws through canvasView.
		renderer = new GasLighterView(getApplication(), prefs, canvasView);
		canvasView.setCenter(renderer);
		frame 	= new FrameLayout(this);
		frame.addView(canvasView);
		int dp15 			= DensityUtil.dpToPx(15);
		int dp30 			= DensityUtil.dpToPx(30);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER_VERTICAL);

        // Each button is a 30dp icon with 15dp padding on every side, so it takes a 60dp by 60dp
        // square.
        int width   = dp30 + dp15 + dp15;
        int height  = dp30 + dp15 + dp15;

		LinearLayout.LayoutParams lp;
		ImageView icon;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
		, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.width  = width;
		lp.height = height;

		icon = new ImageView(this);
		icon.setImageResource(R.drawable.ic_action_pref);
		icon.setLayoutParams(lp);
		// The int chooses the click action: 1 for the preferences icon here and 0 for the apps
		// button below.
		icon.setOnClickListener(new ClickHandler(this, 1));
		icon.setPadding(dp15, dp15, dp15, dp15);
		buttons.addView(icon);

		// The weight of 1 makes the spacer take all leftover width, so the preferences icon sits
		// at the left edge and the apps button at the right.
		LinearLayout spacer = new LinearLayout(this);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		spacer.setLayoutParams(lp);
		buttons.addView(spacer);

		// The apps button exists only when the package name ends in ".free", as APPLICATION_ID
		// does in this build.
		if (getPackageName().endsWith(".free")) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.width  = width;
			lp.height = height;

			appsButton = new ImageView(this);
			appsButton.setImageResource(R.drawable.ic_action_apps);
			appsButton.setLayoutParams(lp);

			appsButton.setOnClickListener(new ClickHandler(this, 0));
		} else {
			//DO NOT PRINT APPS
			appsButton = null;
		}

		if (appsButton != null) {
			appsButton.setPadding(dp15, dp15, dp15, dp15);
			buttons.addView(appsButton);
		}

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        buttons.setLayoutParams(lp);
		frame.addView(buttons);

		setContentView(frame);

		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			cameraPreview	= new CameraPreview(this, prefs);
			// Index 0 puts the preview beneath the canvas and the buttons, so it shows only
			// through a transparent canvas.
			frame.addView(cameraPreview, 0);

		}

		// ready is set before startCamera(true) is called.
		ready = true;
		startCamera(true);

		if (delegate != null)
			delegate.attachView(canvasView);
	}

	@Override
	public final FlashMode getFlashMode() {
		// Always returns the default flash mode and ignores the stored preferences.
		return BasePreferenceActivity.DEFAULT_FLASH_MODE;
	}

	@Override
	public final void applyBackground() {
		super.applyBackground();

		// Transparent is the default (true); otherwise background.color is used. The renderer is
		// invalidated so the new background is drawn.
		if (prefs.getBoolean("background.transparent", true)) {
			canvasView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			int color = prefs.getInt("background.color", BasePreferenceActivity.DEFAULT_BACKGROUND_COLOR);
			canvasView.setBackgroundColor(color);
		}
		renderer.invalidate();
	}

	@Override
	public final void destroy() {
		super.destroy();

		// Each bitmap is null-checked, so destroy also works when some were never loaded.
		if (renderer.onBitmap != null) {
			renderer.onBitmap.recycle();
			renderer.onBitmap = null;
		}
		if (renderer.offBitmap != null) {
			renderer.offBitmap.recycle();
			renderer.offBitmap = null;
		}
		if (renderer.frames != null) {
			for (final Bitmap bitmap : renderer.frames) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}

		renderer.currentBitmap	= null;
		renderer.displayBitmap	= renderer.offBitmap;
	}

}
