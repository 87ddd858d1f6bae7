/*
 * Collects an interval, a priority and optional settings, then build turns them into a
 * LocationRequest through LocationRequest.Builder.
 */
package unnamed;

import com.google.android.gms.location.LocationRequest;

/** Builds a continuous location request. */
public final class LocationRequestBuilder {
    public final long intervalMillis;
    public final int priority;
    /**
     * -1 means unset: build applies a minimum update interval only when it is 0 or more.
     */
    public long minUpdateIntervalMillis = -1L;
    /**
     * These three fields default to 0, 0 and false when never assigned, and build always passes
     * them on.
     */
    public float minUpdateDistanceMeters;
    public int granularity;
    public boolean waitForAccurateLocation;

    public LocationRequestBuilder(long intervalMillis, int priority) {
        this.intervalMillis = intervalMillis;
        this.priority = priority;
    }

    public void setMinUpdateInterval(long minUpdateIntervalMillis) {
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    public LocationRequest build() {
        LocationRequest.Builder builder = new LocationRequest.Builder(priority, intervalMillis)
                .setMinUpdateDistanceMeters(minUpdateDistanceMeters).setGranularity(granularity)
                .setWaitForAccurateLocation(waitForAccurateLocation);
        // After setMinUpdateInterval(500) the request gets 500; while the field is still -1, the
        // builder keeps its own default.
        if (minUpdateIntervalMillis >= 0L) {
            builder.setMinUpdateIntervalMillis(minUpdateIntervalMillis);
        }
        return builder.build();
    }
}
