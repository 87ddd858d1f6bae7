package unnamed;

/** The inner source that a NestedSourceWrapper holds. */
public interface SourceOwner {
}
