/*
 * Gives a camera screen its shared life cycle. onCreate loads the default preferences and the
 * delegate before the subclass builds its layout. The subclass sets ready and cameraPreview there,
 * and every start or stop waits on both. Each pause turns the torch off and releases the camera;
 * each resume opens it again, so the camera is held only while the screen is in front.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.dorlavia.android.util.camera.flash.FlashMode;

/**
 * The life cycle of a camera screen: buildLayout on create; applyBackground, refreshView and
 * startCamera on resume; the camera and the flash stop on pause; destroy on destroy.
 */
public abstract class BaseActivity extends Activity {

    public SharedPreferences prefs;

    public ImageView appsButton;

    /**
     * Null on a device without a camera.
     */
    public CameraPreview cameraPreview;

    /**
     * True once the layout is built; the camera starts only then.
     */
    public boolean ready;

    public DelegateFactory.Delegate delegate;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Created before buildLayout so the subclass can use the delegate while building.
        delegate = DelegateFactory.getInstance().create(true, this);
        buildLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyBackground();
        refreshView();
        // Does nothing until the subclass has set ready, so an early resume cannot open the
        // camera.
        startCamera(true);
    }

    @Override
    protected void onPause() {
        // The torch goes off first: stopping the camera clears FlashManager's camera, after which
        // setEnabled could no longer reach the LED.
        FlashManager.getInstance(this).setEnabled(false);
        startCamera(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * The screen orientation: the native one, portrait or landscape as first measured, or portrait
     * when "orientation.native" is off.
     */
    public static int orientation(final SharedPreferences prefs, final boolean nativeOrientation) {
        // Example: native on and "orientation.native.portrait" false gives landscape. Native off
        // gives portrait whatever is stored, and so does an unset portrait key.
        return !nativeOrientation || prefs.getBoolean("orientation.native.portrait", true)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void refreshView() {
        // An unset "orientation.native" counts as on.
        setRequestedOrientation(orientation(prefs, prefs.getBoolean("orientation.native", true)));
    }

    public abstract void buildLayout();

    public abstract FlashMode getFlashMode();

    public void applyBackground() {
    }

    public void destroy() {
    }

    /**
     * Starts the camera preview, or stops it, once the layout is built.
     */
    public void startCamera(final boolean start) {
        // Both checks are needed: ready is false before the layout exists, and cameraPreview stays
        // null on a device without a camera.
        if (!ready || cameraPreview == null) {
            return;
        }
        if (start) {
            cameraPreview.start();
        } else {
            cameraPreview.stop();
        }
    }
}
