package unnamed;

/** Registers encoders into a registry. */
public interface EncoderRegistrar {
    void configure(EncoderRegistry registry);
}
