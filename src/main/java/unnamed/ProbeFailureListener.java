/*
 * Failure callback for the watchdog's independent current-fix request. It clears the service's
 * currentFixRequest only if the field still holds this probe's cancellation, so a newer probe is
 * not forgotten. It then logs the error under LOCATION with the code
 * location_watchdog_probe_failed.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.velsatix.trail_relay.TrailRelayForegroundService;

/** Logs a watchdog probe that failed and forgets it. */
public final class ProbeFailureListener implements OnFailureListener {
    public final int kind;
    public final TrailRelayForegroundService service;
    public final CancelableTask cancellation;

    public ProbeFailureListener(int kind, TrailRelayForegroundService service, CancelableTask cancellation) {
        this.kind = kind;
        this.service = service;
        this.cancellation = cancellation;
    }

    @Override
    public void onFailure(Exception e) {
        if (service.currentFixRequest == cancellation) {
            service.currentFixRequest = null;
        }
        RemoteLogger.logError("LOCATION", "Independent current-fix request failed", "location_watchdog_probe_failed", e, null, 16);
    }
}
