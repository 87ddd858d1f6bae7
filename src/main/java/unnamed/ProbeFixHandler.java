/*
 * Success callback for a watchdog probe. It clears currentFixRequest only while the field still
 * refers to this probe's cancellation, then passes a non-null fix to deliverLocationFix with the
 * source probe.
 */
package unnamed;

import android.location.Location;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** Delivers the watchdog probe's current fix, tagged with the revision the probe began under. */
public final class ProbeFixHandler implements ValueTransform {
    public final TrailRelayForegroundService service;
    public final CancelableTask cancellation;
    /**
     * The revision captured when the probe started; deliverLocationFix receives this value rather
     * than any later one.
     */
    public final long revision;

    public ProbeFixHandler(TrailRelayForegroundService service, CancelableTask cancellation, long revision) {
        this.service = service;
        this.cancellation = cancellation;
        this.revision = revision;
    }

    @Override
    public Object apply(Object value) {
        if (service.currentFixRequest == cancellation) {
            service.currentFixRequest = null;
        }
        // A null value, as when no current fix is available, is not delivered, but the request has
        // still been cleared.
        if (value != null) {
            service.deliverLocationFix((Location) value, revision, "probe");
        }
        return null;
    }
}
