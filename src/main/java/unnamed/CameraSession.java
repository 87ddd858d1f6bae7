package unnamed;

/** A camera bound for a live session; release unbinds it. */
public interface CameraSession {
    void release();
}
