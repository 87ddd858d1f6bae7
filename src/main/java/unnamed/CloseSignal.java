package unnamed;

/** Tells that a body source was closed before its end. */
public enum CloseSignal {
    CLOSED
}
