package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * An order chosen by `kind`: kind 8 puts files oldest first by modification time, kind 9 newest
 * first.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 8:
                return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
            case 9:
                return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
            default:
                throw new IllegalStateException("Unknown order kind " + kind);
        }
    }
}
