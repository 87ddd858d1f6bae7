package unnamed;

/** EmptyMap under the name its callers use. */
public final class EmptyValueMap extends EmptyMap {
    public static final EmptyValueMap INSTANCE = new EmptyValueMap();
}
