package unnamed;

/** The output that an encoder writes a value's fields into. */
public interface EncodingContext {
}
