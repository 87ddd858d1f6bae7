package unnamed;

/** The parts every schema shares. */
public final class SchemaDefaults {
    public static final UnknownFieldHandler UNKNOWN_FIELDS = new UnknownFieldHandler();

    private SchemaDefaults() {}
}
