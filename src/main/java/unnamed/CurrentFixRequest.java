/*
 * Carries the settings of a one-off location fix and turns part of them into a Play services
 * CurrentLocationRequest.
 */
package unnamed;

import android.os.WorkSource;

import com.google.android.gms.location.CurrentLocationRequest;

/** The parameters of a one-off current-fix request. */
public final class CurrentFixRequest {
    /**
     * Oldest cached fix, in milliseconds, that the request may return instead of a fresh one.
     */
    public final long maxUpdateAgeMillis;
    public final int granularity;
    public final int priority;
    /**
     * How long the request may run before it gives up, in milliseconds.
     */
    public final long durationMillis;
    public final boolean bypass;
    public final int throttleReason;
    public final WorkSource workSource;
    public final Object impersonation;

    public CurrentFixRequest(long maxUpdateAgeMillis, int granularity, int priority, long durationMillis, boolean bypass, int throttleReason,
            WorkSource workSource, Object impersonation) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.granularity = granularity;
        this.priority = priority;
        this.durationMillis = durationMillis;
        this.bypass = bypass;
        this.throttleReason = throttleReason;
        this.workSource = workSource;
        this.impersonation = impersonation;
    }

    /**
     * Only max update age, granularity, priority and duration reach the builder; any setting it is
     * not given keeps the builder's default.
     */
    public CurrentLocationRequest toRequest() {
        return new CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(maxUpdateAgeMillis).setGranularity(granularity)
                .setPriority(priority).setDurationMillis(durationMillis).build();
    }
}
