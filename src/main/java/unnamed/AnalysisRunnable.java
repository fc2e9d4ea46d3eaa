/*
 * Runs one image-analysis step for a camera preview and reports the outcome through a future
 * completer. When analysis is enabled, run() wraps the output frame with the source frame's data
 * and timestamp, a rotation and the matrix. For the "mono" colour effect it converts the frame to
 * a bitmap; otherwise it posts a plain task. Either way the work goes to the preview's activity UI
 * thread, and the frame is closed before the completer is set.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import android.os.OperationCanceledException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Runs one analysis pass. The completer gets set(null) when it finishes and setException(...) with an
 * OperationCanceledException when analysis is disabled.
 */
public final class AnalysisRunnable implements Runnable {
    /**
     * Read when run() executes rather than when the task is built, so the enabled, fixedRotation
     * and rotation values at that moment decide the outcome.
     */
    public final AnalysisSettings analyzer;
    public final FrameSource imageProxyHolder;
    public final Matrix matrix;
    public final FrameSource outputHolder;
    public final Rect cropRect;
    public final AnalyzerHolder analyzerHolder;
    public final CallbackToFutureAdapter.Completer<Object> completer;

    public AnalysisRunnable(final AnalysisSettings analyzer, FrameSource imageProxyHolder, Matrix matrix, 
            FrameSource outputHolder, Rect cropRect,
            final AnalyzerHolder analyzerHolder,
            final CallbackToFutureAdapter.Completer<Object> completer) {
        this.analyzer = analyzer;
        this.imageProxyHolder = imageProxyHolder;
        this.matrix = matrix;
        this.outputHolder = outputHolder;
        this.cropRect = cropRect;
        this.analyzerHolder = analyzerHolder;
        this.completer = completer;
    }

    @Override
    public final void run() {
        if(analyzer.enabled) {
            // Wrap the output frame with the source frame's data, timestamp, rotation and transform
            FrameWrapper imageProxy = new FrameWrapper(outputHolder, null, new FrameInfo(imageProxyHolder.getFrame().getData(), imageProxyHolder.getFrame().getTimestamp(), analyzer.fixedRotation ? 0 : analyzer.rotation, matrix));
            // Clamp the crop rectangle to the frame bounds
            if(!cropRect.isEmpty()) {
                Rect rect = new Rect(cropRect);
                // A crop that misses the frame becomes empty, and one that overlaps is cut to it:
                // (600,0,800,100) on a 640x480 frame becomes (600,0,640,100).
                if (!rect.intersect(0, 0, imageProxy.width, imageProxy.height)) {
                    rect.setEmpty();
                }
            	synchronized(imageProxy.lock) {
            	}
            }
            // These casts and the Activity casts below throw ClassCastException for other holder
            // or context types, which leaves the frame open and the completer unset.
            CameraPreview cameraPreview = (CameraPreview) ((PreviewHolder) analyzerHolder.viewHolder).cameraPreview;
            if("mono".equals(cameraPreview.getColorEffect())) {
                Bitmap bitmap = ImageConverter.toBitmap(imageProxy);
                ((Activity) cameraPreview.getContext()).runOnUiThread(new BitmapUpdater(cameraPreview, bitmap, 2, false));
            }
            else {
                ((Activity) cameraPreview.getContext()).runOnUiThread(new TaskRunnable(cameraPreview, 3));
            }
            // Closing comes after toBitmap has read the frame; the posted UI tasks get only the
            // bitmap or the preview.
            imageProxy.close();
            completer.set(null);
        }
        else {
            completer.setException(new OperationCanceledException("ImageAnalysis is detached"));
        }
    }
}
