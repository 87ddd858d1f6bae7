package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** The foreground service's PROVIDERS_CHANGED receiver (kind 2): suspends and resumes tracking with location services. */
public final class EventReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public EventReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 2:
                TrailRelayForegroundService service = (TrailRelayForegroundService) this.target;
                boolean isLocationEnabledNow = service.isLocationEnabledNow();
                boolean wasDisabled = service.locationServicesDisabled;
                if (!isLocationEnabledNow) {
                    if (wasDisabled) {
                        return;
                    }
                    service.locationServicesDisabled = true;
                    service.handler.removeCallbacks(service.watchdogTick);
                    CancelableTask cancelableTask = service.currentFixRequest;
                    if (cancelableTask != null) {
                        cancelableTask.cancel();
                    }
                    service.currentFixRequest = null;
                    TrackingState watchdogState = service.watchdogState;
                    watchdogState.armed = false;
                    watchdogState.probeStartedAtMs = null;
                    LocationCache locationCache = service.unavailabilityTracker;
                    locationCache.unavailableSinceMs = null;
                    locationCache.reportedAtMs = null;
                    TrailRelay trailRelay = TrailRelay.INSTANCE;
                    TrailRelay.publishLocationStatus("location_services_disabled", null);
                    TrailRelay.acquisitionActive = false;
                    RemoteLogger.log(LogLevel.WARNING, "LOCATION", "Location services disabled", "location_services_disabled", EmptyMap.INSTANCE, null);
                    TrackingNotifier.show(service);
                    if (service.startForegroundWithNotification("Tracking needs attention")) {
                        Number activeGenerationOrNull = TrailRelay.generationGate.getActiveGenerationOrNull();
                        if (activeGenerationOrNull != null) {
                            trailRelay.recordProviderFailure(activeGenerationOrNull.longValue(), "location_services_disabled");
                            return;
                        }
                    }
                    return;
                }
                if (wasDisabled) {
                    service.locationServicesDisabled = false;
                    RemoteLogger.log(LogLevel.INFO, "LOCATION", "Location services re-enabled", "location_services_enabled", EmptyMap.INSTANCE, null);
                    LocationClient locationClient = service.locationClient;
                    if (locationClient != null && service.locationRequest != null) {
                        service.rearmLocationRequest(locationClient);
                        service.scheduleWatchdog();
                        service.startForegroundWithNotification("Tracking active");
                        return;
                    }
                    TrailRelay.publishLocationStatus("idle", null);
                    return;
                }
                return;
        }
    }
}
