package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class IterableHelpers extends CollectionHelpers {
    private IterableHelpers() {
    }
}
