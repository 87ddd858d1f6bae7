package unnamed;

/** Adapts one TLS socket implementation. */
public interface TlsSocketAdapter {
}
