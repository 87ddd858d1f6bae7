/*
 * Passes camera frames to ML Kit Latin text recognition for one session of a TextRecognizerHelper,
 * closing any frame it drops. A frame is dropped when the owner has no executor, when its session
 * generation has changed, or when it arrives within 300 ms of the last accepted frame. Before
 * calling process, the analyzer increments the owner's per-executor usage count under owner.lock
 * and reuses or lazily creates a recognizer stored on the owner. Success and failure listeners
 * then run on that executor. If setup throws, the frame is closed, the error is reported, and the
 * usage count is released only if it was taken.
 */
package unnamed;

import android.media.Image;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.concurrent.ExecutorService;

/**
 * An analyzer that throttles camera frames and passes them to ML Kit text recognition.
 */
public final class TextImageAnalyzer implements ImageAnalyzer {

    public final TextRecognizerHelper owner;
    /**
     * Session generation this analyzer was created for; frames are dropped once the owner's
     * generation no longer matches.
     */
    public final int frameIndex;

    public TextImageAnalyzer(TextRecognizerHelper owner, int frameIndex) {
        this.owner = owner;
        this.frameIndex = frameIndex;
    }

    @Override
    public void analyze(CameraFrame imageProxy) {
        ExecutorService exec = owner.recognizerExecutor;
        // Each early return closes the frame, because no listener will handle it.
        if (exec == null || frameIndex != owner.sessionGeneration) {
            imageProxy.close();
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        // Drop frames that arrive within 300 ms of the last accepted one.
        if (nowMs - owner.lastTimestampMs < 300L) {
            imageProxy.close();
            return;
        }
        // The timestamp is recorded before the image check, so a frame without an image still
        // starts a new 300 ms window.
        owner.lastTimestampMs = nowMs;
        Image image = imageProxy.delegate.getImage();
        if (image == null) {
            imageProxy.close();
            return;
        }
        boolean acquired = false;
        try {
            InputImage inputImage = InputImage.fromMediaImage(
                    image,
                    imageProxy.imageInfo.getRotationDegrees());

            // Main recognize path
            synchronized (owner.lock) {
                // Counts in-flight uses per executor. The acquired flag lets the catch block undo
                // the count only after this increment.
                Integer count = (Integer) owner.usageCounts.get(exec);
                owner.usageCounts.put(exec, (count == null ? 0 : count) + 1);
                acquired = true;
            }
            // Created on the first frame that needs it and kept on the owner for later frames.
            TextRecognizer recognizer = owner.fallbackRecognizer;
            if (recognizer == null) {
                recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
                owner.fallbackRecognizer = recognizer;
            }

            Task<Text> task = recognizer.process(inputImage);
            // The frame is handed to the callbacks here, not closed.
            FrameCompletionCallback frameComplete = new FrameCompletionCallback(
                    frameIndex,
                    owner, imageProxy, exec);

            task.addOnSuccessListener(exec, new SuccessListener(frameComplete, 12));
            task.addOnFailureListener(exec, new FailureListener(frameIndex, owner, imageProxy, exec));
        } catch (Exception exception) {
            imageProxy.close();
            owner.reportError(frameIndex,
                    exception.getMessage());
            if (acquired) owner.releaseExecutor(exec);
        }
    }
}
