package unnamed;

import com.google.android.gms.common.Feature;

/** Play services features that location calls need. */
public final class LocationFeatures {
    /** A current-fix request needs the current-location feature. */
    public static final Feature[] probeFeatures = {new Feature("get_current_location", 2L)};

    private LocationFeatures() {
    }
}
