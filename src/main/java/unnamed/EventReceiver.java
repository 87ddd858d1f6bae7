package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsatix.trail_relay.TrailRelayForegroundService;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.concurrent.ExecutorService;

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
            case 0:
                ((ReceiverMenuHost) this.target).refresh();
                return;
            case 1:
                BatteryMonitor batteryMonitor = (BatteryMonitor) this.target;
                switch (batteryMonitor.monitorType) {
                    case 0: {
                        // Charging state
                        String action = intent.getAction();
                        if (action == null) {
                            return;
                        }
                        LogManager logManager = LogManager.getInstance();
                        String str = PowerTag.tag;
                        logManager.debug(str, "Received " + action);
                        switch (action) {
                            case "android.intent.action.ACTION_POWER_DISCONNECTED":
                                batteryMonitor.update(false);
                                return;
                            case "android.os.action.DISCHARGING":
                                batteryMonitor.update(false);
                                return;
                            case "android.os.action.CHARGING":
                                batteryMonitor.update(true);
                                return;
                            case "android.intent.action.ACTION_POWER_CONNECTED":
                                batteryMonitor.update(true);
                                return;
                            default:
                                return;
                        }
                    }
                    case 1: {
                        // Battery level state
                        if (intent.getAction() == null) {
                            return;
                        }
                        LogManager logManager = LogManager.getInstance();
                        String str = BatteryLowTag.tag;
                        logManager.debug(str, "Received " + intent.getAction());
                        String action = intent.getAction();
                        if (action != null) {
                            int hashCode = action.hashCode();
                            if (hashCode != -1980154005) {
                                if (hashCode == 490310653) {
                                    if (action.equals("android.intent.action.BATTERY_LOW")) {
                                        batteryMonitor.update(false);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            if (action.equals("android.intent.action.BATTERY_OKAY")) {
                                batteryMonitor.update(true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    default: {
                        // Storage state
                        if (intent.getAction() == null) {
                            return;
                        }
                        LogManager logManager = LogManager.getInstance();
                        String str = StorageTag.tag;
                        logManager.debug(str, "Received " + intent.getAction());
                        String action = intent.getAction();
                        if (action != null) {
                            int hashCode = action.hashCode();
                            if (hashCode != -1181163412) {
                                if (hashCode == -730838620) {
                                    if (action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                                        batteryMonitor.update(true);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            if (action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                                batteryMonitor.update(false);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
            case 2:
                TrailRelayForegroundService trailRelayForegroundService = (TrailRelayForegroundService) this.target;
                boolean isLocationEnabledNow = TrailRelayForegroundService._access$isLocationEnabledNow(trailRelayForegroundService);
                boolean z = trailRelayForegroundService.watchdogSuspended;
                if (!isLocationEnabledNow) {
                    if (z) {
                        return;
                    }
                    trailRelayForegroundService.watchdogSuspended = true;
                    trailRelayForegroundService.handler.removeCallbacks(trailRelayForegroundService.watchdogTick);
                    CancelableTask cancelableTask = trailRelayForegroundService.currentFixRequest;
                    if (cancelableTask != null) {
                        cancelableTask.cancel();
                    }
                    trailRelayForegroundService.currentFixRequest = null;
                    WatchdogState watchdogState = trailRelayForegroundService.watchdogState;
                    watchdogState.active = false;
                    watchdogState.pendingTask = null;
                    LocationCache locationCache = trailRelayForegroundService.unavailabilityTracker;
                    locationCache.currentSource = null;
                    locationCache.currentTimestamp = null;
                    TrailRelay trailRelay = TrailRelay.INSTANCE;
                    TrailRelay.publishLocationStatus("location_services_disabled", null);
                    TrailRelay.acquisitionActive = false;
                    ExecutorService executorService = RemoteLogger.executor;
                    RemoteLogger.log(LogLevel.WARNING, "LOCATION", "Location services disabled", "location_services_disabled", EmptyMap.INSTANCE, null);
                    TrackingNotifier.update(trailRelayForegroundService);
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
                    trailRelayForegroundService.watchdogSuspended = false;
                    ExecutorService executorService2 = RemoteLogger.executor;
                    RemoteLogger.log(LogLevel.INFO, "LOCATION", "Location services re-enabled", "location_services_enabled", EmptyMap.INSTANCE, null);
                    TrackingSession trackingSession = trailRelayForegroundService.locationClient;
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
            default:
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.target).finish();
                    return;
                }
                return;
        }
    }
}
