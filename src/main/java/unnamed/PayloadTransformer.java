package unnamed;

/** Turns an event's payload into its bytes. */
public interface PayloadTransformer {
    Object apply(Object payload);
}
