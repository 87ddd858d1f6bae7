package unnamed;

/** A camera's stream configuration map, null when the camera reports none. */
public final class StreamConfigWrapper {
    public final Object configMap;

    public StreamConfigWrapper(Object configMap) {
        this.configMap = configMap;
    }
}
