package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.velsatix.trail_relay.TrailRelayForegroundService;

public final class LocationRequestFailureListener implements OnFailureListener {
    public final int variant;
    public final LocationClient client;
    public final LocationUpdateCallback callback;
    public final TrailRelayForegroundService service;

    public LocationRequestFailureListener(LocationClient client, LocationUpdateCallback callback, TrailRelayForegroundService service, int variant) {
        this.variant = variant;
        this.client = client;
        this.callback = callback;
        this.service = service;
    }

    // Variant 0 handles a failed watchdog rearm, any other variant a failed policy apply.
    @Override
    public final void onFailure(Exception exc) {
        switch (this.variant) {
            case 0:
                LocationRegistry.removeUpdates(this.client, this.callback);
                if (this.service.locationCallback == this.callback) {
                    this.service.locationCallback = null;
                }
                TrailRelay.acquisitionActive = false;
                TrailRelay.publishLocationStatus("rearm_failed", null);
                TrackingNotifier.show(this.service);
                RemoteLogger.logError("LOCATION", "Location watchdog could not rearm continuous request", "location_watchdog_rearm_failed", exc, null, 16);
                this.service.scheduleWatchdog();
                return;
            default:
                LocationRegistry.removeUpdates(this.client, this.callback);
                if (this.service.locationCallback == this.callback) {
                    this.service.locationCallback = null;
                }
                RemoteLogger.logError("LOCATION", "Applying location request failed", "policy_apply_failed", exc, null, 16);
                TrailRelay.publishLocationStatus("registration_failed", null);
                TrailRelay.acquisitionActive = false;
                TrackingNotifier.show(this.service);
                this.service.stopTracking("policy_apply_failed");
                return;
        }
    }
}
