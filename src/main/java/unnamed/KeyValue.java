package unnamed;

/** A JsonField under the name its callers use. */
public final class KeyValue extends JsonField {
    public KeyValue(Object first, Object second) {
        super(first, second);
    }
}
