package unnamed;

/** A function from one value to another. */
public interface ValueTransform {
    Object apply(Object value);
}
