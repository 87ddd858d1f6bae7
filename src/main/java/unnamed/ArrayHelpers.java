package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class ArrayHelpers extends CollectionHelpers {
    private ArrayHelpers() {
    }
}
