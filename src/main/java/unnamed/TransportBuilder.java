/*
 * Collects a backend name, extras and priority in public fields and turns them into a
 * TransportContext.
 */
package unnamed;

/** Builds a transport context; the backend name and priority are required. */
public final class TransportBuilder {
    public String backendName;
    public byte[] extras;
    public Priority priority;

    public void setBackendName(String backendName) {
        if (backendName == null) {
            LogSink.report("Null backendName");
        }
        this.backendName = backendName;
    }

    public TransportContext build() {
        if (backendName == null || priority == null) {
            // Only the first missing property is named, backend name before priority, and the
            // context is still built with the null left in it.
            LogSink.report(backendName == null ? "Missing required properties: backendName" : "Missing required properties: priority");
        }
        return new TransportContext(backendName, extras, priority);
    }
}
