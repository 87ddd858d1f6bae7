package unnamed;

/** A camera control; getImplementation gives the control that does the work. */
public interface CameraControlHandle {
    CameraControlHandle getImplementation();
}
