package unnamed;

/** Writes a value's properties into an encoding output. */
public interface ObjectEncoder {
    void encode(Object value, Object output);
}
