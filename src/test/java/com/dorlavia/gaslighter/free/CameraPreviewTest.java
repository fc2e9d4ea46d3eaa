/*
 * Tests the camera preview under Robolectric with the camera feature switched on. Each test
 * launches the app through MainActivityTest.launch. The feed helper pushes a synthetic frame
 * through the shadow camera's preview callback and reads back whatever bitmap the overlay shows.
 * Other tests check that the preview is released on pause and that a disabled analysis cancels its
 * future.
 */
package com.dorlavia.gaslighter.free;

import static com.dorlavia.gaslighter.free.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.OperationCanceledException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AnalysisRunnable;
import unnamed.AnalysisSettings;
import unnamed.CameraPreview;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewTest {

	ActivityController<MainActivity> main;
	CameraPreview preview;

	@Before
	public void startWithCamera() {
		// The feature must be declared before launch; without it the activity creates no preview,
		// as MainActivityTest's start test shows.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		main = MainActivityTest.launch();
		preview = main.get().cameraPreview;
	}

	/** Feeds a frame of one luminance, with the effect set on the camera. */
	Bitmap feed(String effect, int luminance) {
		Camera.Parameters parameters = preview.camera.getParameters();
		parameters.setColorEffect(effect);
		preview.camera.setParameters(parameters);
		Camera.Size size = parameters.getPreviewSize();
		// A 4:2:0 frame holds width*height luma bytes plus half as many chroma bytes. For example,
		// 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte, chroma included, gets the same value, so the frame is uniform.
		Arrays.fill(frame, (byte) luminance);
		shadowOf(preview.camera).invokePreviewCallback(frame);
		BitmapDrawable shown = (BitmapDrawable) preview.overlay.getDrawable();
		// A null drawable means the overlay was cleared instead of showing a bitmap.
		return shown == null ? null : shown.getBitmap();
	}

	@Test
	public void previewLiesUnderTheCanvasWhileResumed() {
		// The preview is the frame's first child, so the other children are drawn over it.
		assertSame(preview, main.get().frame.getChildAt(0));
		Camera camera = preview.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		main.pause();
		// Pausing releases the camera and clears the preview's field, so the camera must be
		// captured beforehand.
		assertTrue(shadowOf(camera).isReleased());
		assertNull(preview.camera);
	}

	@Test
	public void monoFramesShowTheirLuminanceOtherEffectsRefresh() {
		Bitmap bright = feed("mono", 230);
		Camera.Size size = preview.camera.getParameters().getPreviewSize();
		assertEquals(size.width, bright.getWidth());
		assertEquals(size.height, bright.getHeight());
		// A mono frame of luminance 230 comes back at the preview size as grey, with red equal to
		// 230. A second frame at 20 shows green 20.
		assertEquals(230, Color.red(bright.getPixel(1, 1)));
		assertEquals(20, Color.green(feed("mono", 20).getPixel(1, 1)));
		// With no colour effect, the frame is not drawn and the overlay is left empty.
		assertNull(feed("none", 20));
	}

	@Test
	public void disabledAnalysisCancelsItsFuture() {
		Future<Object> future = CallbackToFutureAdapter.getFuture(completer -> {
			// Default AnalysisSettings plus nulls for the other inputs. The test expects run to
			// complete the future with an OperationCanceledException rather than a value.
			new AnalysisRunnable(new AnalysisSettings(), null, new Matrix(), null, new Rect(), null, completer).run();
			// The returned string only labels the future; the future's result comes from the
			// completer.
			return "disabled";
		});
		ExecutionException thrown = assertThrows(ExecutionException.class, future::get);
		assertTrue(thrown.getCause() instanceof OperationCanceledException);
	}
}
