package unnamed;

import javax.net.ssl.SSLSocket;

/** Recognises a TLS socket implementation and adapts it. */
public interface TlsSocketMatcher {
    boolean isConscrypt(SSLSocket socket);

    TlsSocketAdapter createOpenSslAdapter(SSLSocket socket) throws NoSuchMethodException;
}
