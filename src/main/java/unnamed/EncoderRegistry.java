package unnamed;

/** Collects an encoder for each value class. */
public interface EncoderRegistry {
    void registerEncoder(Class type, ObjectEncoder encoder);
}
