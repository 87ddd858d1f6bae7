package unnamed;

/** Tells that a body source reached its end. */
public enum EndSignal {
    END_OF_STREAM
}
