/*
 * Runs once the camera provider future is ready and wires the back camera for live text
 * recognition. It reads the provider and connects a preview to the holder's preview view. It also
 * adds an analysis use case whose frames go, wrapped as CameraFrame, to a TextImageAnalyzer tied
 * to the helper's current session generation. Both use cases are bound to the activity's
 * lifecycle, and the helper receives an unbind handle and a stream-state listener. Any exception
 * answers the error reporter instead of the success reporter.
 */
package unnamed;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.camera.view.transform.OutputTransform;
import androidx.lifecycle.LifecycleOwner;

import com.velsatix.agribantu_field.MainActivity;

import java.util.concurrent.ExecutorService;

/**
 * Runs when the camera provider is ready: binds a preview into the live preview view and frame
 * analysis for text recognition to the back camera, follows the preview's stream state, then
 * answers the start call.
 */
public final class CameraStartListener implements Runnable {
    public final ProviderFuture future;
    public final PreviewHolder previewHolder;
    public final TextRecognizerHelper processor;
    public final ResultTarget errorReporter;
    public final ExecutorService executor;
    public final MainActivity activity;
    public final ResultTarget successReporter;
    public final int kind;

    public CameraStartListener(ProviderFuture future, PreviewHolder previewHolder, TextRecognizerHelper processor,
            ResultTarget errorReporter, ExecutorService executor, MainActivity activity, ResultTarget successReporter, int kind) {
        this.future = future;
        this.previewHolder = previewHolder;
        this.processor = processor;
        this.errorReporter = errorReporter;
        this.executor = executor;
        this.activity = activity;
        this.successReporter = successReporter;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ProcessCameraProvider provider = future.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewHolder.previewView.getSurfaceProvider());
            // Keeping only the latest frame drops frames that arrive while the analyzer is still
            // busy, so analysis does not queue behind the camera.
            ImageAnalysis analysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
            TextImageAnalyzer analyzer = new TextImageAnalyzer(processor, processor.sessionGeneration);
            analysis.setAnalyzer(executor, image -> analyzer.analyze(new CameraFrame(image)));
            // Unbinding first lets a repeated start rebind without stacking use cases left from an
            // earlier session.
            provider.unbindAll();
            provider.bindToLifecycle((LifecycleOwner) activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            // Releasing the session later unbinds every use case from this provider.
            processor.cameraSession = provider::unbindAll;
            // Once the preview streams, its output transform maps recognized boxes onto the view.
            processor.streamListener = state -> {
                OutputTransform transform = previewHolder.previewView.getOutputTransform();
                // The output transform is null until the view can map its stream, so boxes are
                // mapped only once streaming has begun and a transform exists.
                if (state == PreviewView.StreamState.STREAMING && transform != null) {
                    processor.imageProxy = new ImageTransform(transform);
                }
            };
            previewHolder.getPreviewStreamState().observe(activity, processor.streamListener);
            successReporter.success(null);
        } catch (Exception e) {
            errorReporter.error("camera_start_failed", String.valueOf(e.getMessage()));
        }
    }
}
