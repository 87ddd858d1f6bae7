package unnamed;

/** HTTP/2 error codes (RFC 9113, 7) that a connection closes with. */
public enum rp0 {
    NO_ERROR,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    CANCEL
}
