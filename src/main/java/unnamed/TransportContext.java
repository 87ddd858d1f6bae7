package unnamed;

/** Where events go: a backend, with its extras and priority. */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static TransportBuilder builder() {
        return new TransportBuilder();
    }
}
