package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsatix.trail_relay.TrailRelayForegroundService;

import java.util.concurrent.ExecutorService;

/** The foreground service's PROVIDERS_CHANGED receiver (kind 2): suspends and resumes tracking with location services. */
public final class EventReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public EventReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 2:
                TrailRelayForegroundService trailRelayForegroundService = (TrailRelayForegroundService) this.target;
                boolean isLocationEnabledNow = trailRelayForegroundService.isLocationEnabledNow();
                boolean z = trailRelayForegroundService.locationServicesDisabled;
                if (!isLocationEnabledNow) {
                    if (z) {
                        return;
                    }
                    trailRelayForegroundService.locationServicesDisabled = true;
                    trailRelayForegroundService.handler.removeCallbacks(trailRelayForegroundService.watchdogTick);
                    CancelableTask cancelableTask = trailRelayForegroundService.currentFixRequest;
                    if (cancelableTask != null) {
                        cancelableTask.cancel();
                    }
                    trailRelayForegroundService.currentFixRequest = null;
                    TrackingState watchdogState = trailRelayForegroundService.watchdogState;
                    watchdogState.armed = false;
                    watchdogState.probeStartedAtMs = null;
                    LocationCache locationCache = trailRelayForegroundService.unavailabilityTracker;
                    locationCache.unavailableSinceMs = null;
                    locationCache.reportedAtMs = null;
                    TrailRelay trailRelay = TrailRelay.INSTANCE;
                    TrailRelay.publishLocationStatus("location_services_disabled", null);
                    TrailRelay.acquisitionActive = false;
                    ExecutorService executorService = RemoteLogger.executor;
                    RemoteLogger.log(LogLevel.WARNING, "LOCATION", "Location services disabled", "location_services_disabled", EmptyMap.INSTANCE, null);
                    TrackingNotifier.show(trailRelayForegroundService);
                    if (trailRelayForegroundService.startForegroundWithNotification("Tracking needs attention")) {
                        Number activeGenerationOrNull = TrailRelay.generationGate.getActiveGenerationOrNull();
                        if (activeGenerationOrNull != null) {
                            trailRelay.recordProviderFailure(activeGenerationOrNull.longValue(), "location_services_disabled");
                            return;
                        }
                    }
                    return;
                }
                if (z) {
                    trailRelayForegroundService.locationServicesDisabled = false;
                    ExecutorService executorService2 = RemoteLogger.executor;
                    RemoteLogger.log(LogLevel.INFO, "LOCATION", "Location services re-enabled", "location_services_enabled", EmptyMap.INSTANCE, null);
                    LocationClient trackingSession = trailRelayForegroundService.locationClient;
                    if (trackingSession != null && trailRelayForegroundService.locationRequest != null) {
                        trailRelayForegroundService.rearmLocationRequest(trackingSession);
                        trailRelayForegroundService.scheduleWatchdog();
                        trailRelayForegroundService.startForegroundWithNotification("Tracking active");
                        return;
                    }
                    TrailRelay trailRelay2 = TrailRelay.INSTANCE;
                    TrailRelay.publishLocationStatus("idle", null);
                    return;
                }
                return;
        }
    }
}
