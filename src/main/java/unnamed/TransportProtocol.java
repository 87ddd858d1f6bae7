package unnamed;

/** Application protocols a connection can negotiate; toString gives the ALPN name. */
public enum TransportProtocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2");

    private final String protocol;

    TransportProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return protocol;
    }
}
