package unnamed;

/** Growth of backing arrays. */
public final class CollectionSizes {
    private CollectionSizes() {}

    /** At least {@code needed}: the old capacity grown by half plus one, or more when that is short. */
    public static int expandedCapacity(int oldCapacity, int needed) {
        int grown = oldCapacity + (oldCapacity >> 1) + 1;
        if (grown < needed) {
            grown = Integer.highestOneBit(needed - 1) << 1;
        }
        return grown < 0 ? Integer.MAX_VALUE : grown;
    }
}
