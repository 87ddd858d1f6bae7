package unnamed;

/** A camera control backed by Camera2, whose Camera2 control takes capture request options. */
public final class Camera2ControlImpl implements CameraControlHandle {
    public final CameraActionTarget camera2Control;

    public Camera2ControlImpl(CameraActionTarget camera2Control) {
        this.camera2Control = camera2Control;
    }

    @Override
    public CameraControlHandle getImplementation() {
        return this;
    }
}
