package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class CollectionOps extends CollectionHelpers {
    private CollectionOps() {
    }
}
