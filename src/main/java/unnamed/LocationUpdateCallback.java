/*
 * Receives location availability changes and location batches for the foreground service.
 * Availability reports keep the tracker's unavailable-since time and count unavailable reports
 * while an acquisition session is set. Result batches are sorted and de-duplicated, the window's
 * fix statistics are updated while a session is set, and each new fix is passed to
 * deliverLocationFix. All shared state lives on the service's acquisitionWindow and
 * unavailabilityTracker.
 */
package unnamed;

import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.velsatix.trail_relay.TrailRelayForegroundService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Location callback for [TrailRelayForegroundService]: tracks periods without location,
 * records fix statistics and hands each distinct fix to the service.
 */

public final class LocationUpdateCallback extends LocationCallbackBase {
    public final TrailRelayForegroundService service;

    /**
     * Passed unchanged with every fix the service receives.
     */
    public long startTime;

    public LocationUpdateCallback(long time, TrailRelayForegroundService service) {
        this.service = service;
        this.startTime = time;
    }

    @Override
    public final void onAvailability(final LocationAvailability location) {
        location.getClass();
        // A value of p below 1000 counts as available.
        boolean available = location.isLocationAvailable();
        if (!available) {
            AcquisitionWindow window = service.acquisitionWindow;
            // Unavailable reports are counted only while the window has a session.
            boolean active = window.startedAtMs != null;
            if (active) {
                ++window.unavailableCallbacks;
            }
        }
        LocationCache tracker = service.unavailabilityTracker;
        Long value;
        // Example: unavailable at 5000 ms and again at 8000 ms keeps 5000; an available report
        // clears it to null, so the next outage starts a new time.
        if (available) {
            value = null;
        } else {
            // Keep the time location was first reported unavailable.
            Long present = tracker.unavailableSinceMs;
            if (present != null) {
                value = present;
            } else {
                long time = SystemClock.elapsedRealtime();
                value = time;
            }
        }
        tracker.unavailableSinceMs = value;
    }

    @Override
    public final void onResult(LocationResult result) {
        result.getClass();
        List locations = result.getLocations();
        locations.getClass();
        // The set lives for one call only, so a fix repeated in a later batch is delivered again.
        Set seen = new HashSet(locations.size());
        // Fixes with the same time and position are delivered only once.
        for (Object item : CollectionOps.sortedWith(locations, new SortComparator(3))) {
            Location loc = (Location) item;
            if (seen.add(loc.getTime() + ":" + loc.getLatitude() + ":" + loc.getLongitude())) {
                AcquisitionWindow window = service.acquisitionWindow;

                // The first-fix time is wall-clock handling time, not the fix's own getTime.
                long then = System.currentTimeMillis();
                boolean hasAccuracy = loc.hasAccuracy();
                Float accuracy;
                if (hasAccuracy) {
                    accuracy = loc.getAccuracy();
                } else {
                    accuracy = null;
                }
                boolean active = window.startedAtMs != null;
                if (active) {
                    Long start = window.firstFixAtMs;
                    if (start == null) {
                        window.firstFixAtMs = then;
                    }
                    window.fixCount++;
                    if (accuracy != null) {
                        // Negative accuracy is skipped and the smallest value is kept; example:
                        // best 12.0 and new 8.5 gives 8.5, while a new 20.0 leaves 12.0.
                        if (accuracy >= 0.0F) {
                            Number best = window.bestAccuracyMeters;
                            if (best != null) {
                                accuracy = Math.min(best.floatValue(), accuracy.floatValue());
                            }
                            window.bestAccuracyMeters = accuracy.doubleValue();
                        }
                    }
                }
                // Runs for every new fix, whether or not a session is set; only the statistics
                // depend on the session.
                service.deliverLocationFix(loc, startTime, "continuous");
            }
        }
    }
}
