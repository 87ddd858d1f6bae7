package unnamed;

/** A source that may wrap another. */
public interface ChainedSource {
}
