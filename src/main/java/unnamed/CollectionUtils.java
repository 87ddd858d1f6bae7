package unnamed;

/** CollectionHelpers under the name its callers use. */
public final class CollectionUtils extends CollectionHelpers {
    private CollectionUtils() {
    }
}
