package unnamed;

/** A camera 3A state; UNKNOWN when it cannot be read. */
public enum AutoFocusState {
    UNKNOWN
}
