package unnamed;

/** A JsonField under the name its callers use. */
public final class FieldPair extends JsonField {
    public FieldPair(Object first, Object second) {
        super(first, second);
    }
}
