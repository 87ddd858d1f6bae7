package unnamed;

/** Creates a component from the container it is looked up in. */
public interface ComponentCreator {
    Object create(ComponentLookup lookup);
}
