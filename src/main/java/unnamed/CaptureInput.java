package unnamed;

/** A captured image with the request that produced it. */
public final class CaptureInput {
    public final CameraImage image;
    public final CaptureRequestInfo request;

    public CaptureInput(CameraImage image, CaptureRequestInfo request) {
        this.image = image;
        this.request = request;
    }
}
