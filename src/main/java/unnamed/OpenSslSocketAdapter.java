package unnamed;

/** Adapts sockets of one OpenSSL socket class. */
public final class OpenSslSocketAdapter implements TlsSocketAdapter {
    public final Class socketClass;

    public OpenSslSocketAdapter(Class socketClass) {
        this.socketClass = socketClass;
    }
}
