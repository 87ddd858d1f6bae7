package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class ListHelpers extends CollectionHelpers {
    private ListHelpers() {
    }
}
