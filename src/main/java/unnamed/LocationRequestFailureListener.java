package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.velsatix.trail_relay.TrailRelayForegroundService;

import java.util.concurrent.ExecutorService;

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
                LocationClient rearmClient = this.client;
                LocationUpdateCallback rearmCallback = this.callback;
                TrailRelayForegroundService rearmService = this.service;
                TrailRelayForegroundService liveService = TrailRelayForegroundService.liveInstance;
                LocationRegistry.removeUpdates(rearmClient, rearmCallback);
                if (rearmService.locationCallback == rearmCallback) {
                    rearmService.locationCallback = null;
                }
                TrailRelay trailRelay = TrailRelay.INSTANCE;
                TrailRelay.acquisitionActive = false;
                TrailRelay.publishLocationStatus("rearm_failed", null);
                TrackingNotifier.show(rearmService);
                ExecutorService executorService = RemoteLogger.executor;
                RemoteLogger.logError("LOCATION", "Location watchdog could not rearm continuous request", "location_watchdog_rearm_failed", exc, null, 16);
                rearmService.scheduleWatchdog();
                return;
            default:
                LocationClient applyClient = this.client;
                LocationUpdateCallback applyCallback = this.callback;
                TrailRelayForegroundService applyService = this.service;
                TrailRelayForegroundService currentLiveService = TrailRelayForegroundService.liveInstance;
                LocationRegistry.removeUpdates(applyClient, applyCallback);
                if (applyService.locationCallback == applyCallback) {
                    applyService.locationCallback = null;
                }
                ExecutorService loggerExecutor = RemoteLogger.executor;
                RemoteLogger.logError("LOCATION", "Applying location request failed", "policy_apply_failed", exc, null, 16);
                TrailRelay relay = TrailRelay.INSTANCE;
                TrailRelay.publishLocationStatus("registration_failed", null);
                TrailRelay.acquisitionActive = false;
                TrackingNotifier.show(applyService);
                applyService.stopTracking("policy_apply_failed");
                return;
        }
    }
}
