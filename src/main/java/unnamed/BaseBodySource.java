/*
 * Reads a body by passing every read and every timeout request straight to the upstream source.
 * emit only stores the end signal in signal, and closed is a plain flag; nothing in this class
 * reads either one.
 */
package unnamed;

/** A response body read from an upstream source; emit records how it ended. */
public abstract class BaseBodySource implements DataSource {
    public final CloseSignal closeDescriptor;
    public final UpstreamSource upstream;
    public boolean closed;
    public Enum signal;

    public BaseBodySource(CloseSignal closeDescriptor, UpstreamSource upstream) {
        this.closeDescriptor = closeDescriptor;
        this.upstream = upstream;
    }

    @Override
    public long read(long maxBytes, ByteQueue sink) {
        return upstream.read(maxBytes, sink);
    }

    @Override
    public IoTimeout timeout() {
        return upstream.timeout();
    }

    public void emit(Enum endSignal) {
        signal = endSignal;
    }
}
