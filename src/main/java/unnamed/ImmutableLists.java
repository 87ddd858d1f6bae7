package unnamed;

import java.util.Arrays;

/** Makes read-only lists. */
public final class ImmutableLists {
    private ImmutableLists() {}

    /** The first {@code count} items of the array. */
    public static ImmutableStringList fromArray(Object[] items, int count) {
        return new ImmutableStringList(Arrays.copyOf(items, count));
    }
}
