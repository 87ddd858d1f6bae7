package unnamed;

/** One processing step from an input object to an output object. */
public interface ImageOperation {
    Object apply(Object input);
}
