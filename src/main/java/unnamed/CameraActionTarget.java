package unnamed;

/** Applies capture request options; the result completes once they are in use. */
public interface CameraActionTarget {
    PendingResult submit(CameraAction action);
}
