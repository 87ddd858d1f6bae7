package unnamed;

/** Holds a camera's stream configuration. */
public final class CameraConfigHolder {
    public final StreamConfigWrapper configWrapper;

    public CameraConfigHolder(StreamConfigWrapper configWrapper) {
        this.configWrapper = configWrapper;
    }
}
