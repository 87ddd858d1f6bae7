package unnamed;

/** Capture request options to apply to a camera. */
public interface CameraAction {
}
