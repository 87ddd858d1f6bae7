package unnamed;

import com.google.mlkit.vision.text.Text;

import java.util.concurrent.ExecutorService;

/**
 * Finishes one recognized live frame: reports its text for the session generation it was taken
 * in, closes the frame and releases the executor use it held.
 */
public final class FrameCompletionCallback implements ValueTransform {
    public final int frameGeneration;
    public final TextRecognizerHelper owner;
    public final CameraFrame frame;
    public final ExecutorService executor;

    public FrameCompletionCallback(int frameGeneration, TextRecognizerHelper owner, CameraFrame frame, ExecutorService executor) {
        this.frameGeneration = frameGeneration;
        this.owner = owner;
        this.frame = frame;
        this.executor = executor;
    }

    @Override
    public Object apply(Object text) {
        try {
            owner.reportFrame((Text) text, frame, frameGeneration);
        } finally {
            frame.close();
            owner.releaseExecutor(executor);
        }
        return null;
    }
}
