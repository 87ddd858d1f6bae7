package unnamed;

/** A holder that lets callbacks refer to each other before all of them exist. */
public final class Ref {
    public Object value;
}
