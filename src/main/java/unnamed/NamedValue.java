package unnamed;

/** A JsonField under the name its callers use. */
public final class NamedValue extends JsonField {
    public NamedValue(Object first, Object second) {
        super(first, second);
    }
}
