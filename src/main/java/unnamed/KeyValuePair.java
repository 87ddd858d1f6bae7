package unnamed;

/** A JsonField under the name its callers use. */
public final class KeyValuePair extends JsonField {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
