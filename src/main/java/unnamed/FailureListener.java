/*
 * Handles a failed recognition of one live frame by closing the frame, passing the error message
 * to the owner with the frame's generation, and then releasing the executor the frame held.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.ExecutorService;

/** A live frame whose recognition failed: closes it, reports the error and releases the executor use. */
public final class FailureListener implements OnFailureListener {
    /**
     * The generation the frame was taken in; it goes with the error so the report is tied to that
     * session.
     */
    public final int frameGeneration;
    public final TextRecognizerHelper owner;
    public final CameraFrame frame;
    public final ExecutorService executor;

    public FailureListener(int frameGeneration, TextRecognizerHelper owner, CameraFrame frame, ExecutorService executor) {
        this.frameGeneration = frameGeneration;
        this.owner = owner;
        this.frame = frame;
        this.executor = executor;
    }

    @Override
    public void onFailure(Exception e) {
        frame.close();
        owner.reportError(frameGeneration, e.getMessage());
        owner.releaseExecutor(executor);
    }
}
