package unnamed;

import android.location.Location;

import java.io.File;
import java.util.Comparator;

/**
 * An order chosen by `kind`: kind 3 puts locations oldest first by fix time, kind 8 files oldest
 * first by modification time, kind 9 files newest first.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 3:
                return Long.compare(((Location) first).getTime(), ((Location) second).getTime());
            case 8:
                return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
            case 9:
                return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
            default:
                throw new IllegalStateException("Unknown order kind " + kind);
        }
    }
}
