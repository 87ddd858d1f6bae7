package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class ArrayOps extends CollectionHelpers {
    private ArrayOps() {
    }
}
