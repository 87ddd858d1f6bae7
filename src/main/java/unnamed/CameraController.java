package unnamed;

/** Sets the resolution strategy of the camera instance with an id. */
public interface CameraController {
    void setResolution(long identifier, ResolutionRequest request);
}
