package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class ListFactory extends CollectionHelpers {
    private ListFactory() {
    }
}
