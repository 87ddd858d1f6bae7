/*
 * Builds a one-shot diagnostics snapshot of nested maps keyed by JSON field names. It reads OS
 * permission grants, the location, power and battery system services, static in-process fields of
 * TrailRelay, ActivitySensors and TrailRelayActivityProvider, and persisted session, probe and
 * mailbox stores. Small helper methods classify raw values: permission applicability by API level,
 * activity provider status, battery level category, thermal status name and battery optimization
 * exemption. Most OS queries that can throw are wrapped so that a failure leaves a default value
 * instead of aborting the snapshot. Reads of the TrailRelay sink and database fields are done
 * while holding the lock on TrailRelay.INSTANCE.
 */
package com.velsatix.trail_relay.diagnostics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.velsatix.trail_relay.TrailRelayActivityProvider;

import java.util.Map;

import unnamed.ActivitySensors;
import unnamed.MapUtil;
import unnamed.StationaryProbeStore;
import unnamed.PermissionChecker;
import unnamed.StationaryProbeState;
import unnamed.Equality;
import unnamed.PermissionStatus;
import unnamed.TrailRelay;
import unnamed.ProviderStatus;
import unnamed.JsonField;
import unnamed.SessionStore;
import unnamed.ObservationDatabase;
import unnamed.OwnerToken;
import unnamed.BatteryLevelCategory;
import unnamed.MailboxStore;

/**
 * Read-only snapshot of platform state from Android OS APIs and in-process
 * counters.
 */
public final class TrailRelayNativeDiagnostics {

    /**
     * Shared instance; the helpers are instance methods, so snapshot reaches them through this
     * object.
     */
    public static final TrailRelayNativeDiagnostics instance =
            new TrailRelayNativeDiagnostics();

    /**
     * Produces the diagnostics snapshot as nested maps: platform, permissions,
     * providers, power, runtime and the capture time.
     */
    public final Map<String, Object> snapshot(final Context context,
                                              final SessionStore sessionStore) {
        final JsonField platform = new JsonField("platform", "android");
        final JsonField version = new JsonField(
                "platformVersion", Build.VERSION.RELEASE);
        // SDK level captured once for the permission applicability checks. On API 28, for example,
        // backgroundLocation and activityRecognition report NOT_APPLICABLE because 28 is below Q
        // (29), and notifications needs 33.
        final int sdk = Build.VERSION.SDK_INT;

        // Permissions: OS grant state, NOT_APPLICABLE below the API level
        // that introduced the permission.
        final Map<String, Object> perms = MapUtil.mapOf(
                new JsonField("fineLocation", checkPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION).value()),
                new JsonField("coarseLocation", checkPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION).value()),
                new JsonField("backgroundLocation",
                        isPermissionApplicable(
                                sdk, Build.VERSION_CODES.Q)
                                ? checkPermission(context,
                                Manifest.permission
                                        .ACCESS_BACKGROUND_LOCATION).value()
                                : PermissionStatus.NOT_APPLICABLE.value()),
                new JsonField("activityRecognition",
                        isPermissionApplicable(
                                sdk, Build.VERSION_CODES.Q)
                                ? checkPermission(context,
                                Manifest.permission
                                        .ACTIVITY_RECOGNITION).value()
                                : PermissionStatus.NOT_APPLICABLE.value()),
                new JsonField("notifications",
                        isPermissionApplicable(
                                sdk, Build.VERSION_CODES.TIRAMISU)
                                ? checkPermission(context,
                                Manifest.permission
                                        .POST_NOTIFICATIONS).value()
                                : PermissionStatus.NOT_APPLICABLE.value())
        );

        // Provider availability from system services.
        final Object locationService =
                context.getSystemService(Context.LOCATION_SERVICE);
        // The instanceof check turns a null or unexpected service object into a null manager,
        // which makes the location state UNKNOWN.
        final LocationManager lm = locationService instanceof LocationManager
                ? (LocationManager) locationService : null;

        ProviderStatus locState;
        if (lm == null) {
            locState = ProviderStatus.UNKNOWN;
        } else {
            // Disabled only when both the GPS and the network provider are off.
            try {
                // Either provider being on counts as available. GPS off with network on gives
                // AVAILABLE, both off gives DISABLED, and any exception from these queries gives
                // UNKNOWN.
                locState = !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !lm.isProviderEnabled(
                        LocationManager.NETWORK_PROVIDER)
                        ? ProviderStatus.DISABLED
                        : ProviderStatus.AVAILABLE;
            } catch (Exception e) {
                locState = ProviderStatus.UNKNOWN;
            }
        }

        // In-process state from TrailRelay.
        final boolean fgsActive = TrailRelay.serviceRunning;
        final boolean locUpdatesActive = TrailRelay.acquisitionActive;

        // The raw grant code is taken here rather than through checkPermission, because
        // activityProviderStatusFor needs a boolean together with the API level.
        final int activityGrant = PermissionChecker.checkSelfPermission(context,
                Manifest.permission.ACTIVITY_RECOGNITION);
        final boolean activityPermissionGranted =
                activityGrant == PackageManager.PERMISSION_GRANTED;

        // Always passes the device SDK level, so below Q the result is AVAILABLE whatever the
        // grant.
        final ProviderStatus actState =
                activityProviderStatusFor(
                        Build.VERSION.SDK_INT, activityPermissionGranted);
        // A non-null registration object is what counts as activity monitoring being registered.
        final boolean actRegistered =
                TrailRelayActivityProvider.activeGeneration != null;

        final Long lastStepAtMs = ActivitySensors.lastStepAt;
        final boolean stepRegistered = ActivitySensors.stepDetectorRegistered;
        final boolean sigMotionRegistered =
                ActivitySensors.significantMotionRequested;

        // The gate counts as armed whenever it currently holds an active generation.
        final boolean generationArmed =
                TrailRelay.generationGate.getActiveGenerationOrNull() != null;

        // Power/battery.
        final Object powerService =
                context.getSystemService(Context.POWER_SERVICE);
        final PowerManager pm = powerService instanceof PowerManager
                ? (PowerManager) powerService : null;

        final Object batteryService =
                context.getSystemService(Context.BATTERY_SERVICE);
        final BatteryManager bm = batteryService instanceof BatteryManager
                ? (BatteryManager) batteryService : null;

        // Stays null when there is no BatteryManager or the capacity read throws.
        // categorizeBatteryLevel then maps that null to UNKNOWN.
        Integer batteryPct = null;
        try {
            if (bm != null) {
                batteryPct = bm.getIntProperty(
                        BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Exception ignored) {
        }

        // Defaults to false when there is no PowerManager or the query throws; isDeviceIdle below
        // follows the same rule.
        boolean isPowerSave = false;
        try {
            isPowerSave = pm != null && pm.isPowerSaveMode();
        } catch (Exception ignored) {
        }

        boolean isDeviceIdle = false;
        try {
            isDeviceIdle = pm != null && pm.isDeviceIdleMode();
        } catch (Exception ignored) {
        }

        // Unlike the neighbouring power flags, this one reports true when there is no PowerManager
        // (see the helper).
        final boolean ignoreBgOpt =
                isIgnoringBatteryOptimizations(
                        context, pm);

        boolean isCharging = false;
        try {
            isCharging = bm != null && bm.isCharging();
        } catch (Exception ignored) {
        }

        final BatteryLevelCategory batteryCat =
                categorizeBatteryLevel(
                        batteryPct);

        // The thermal status query is only made on API 29 and above. Below that, without a
        // PowerManager, or when the call throws, the value stays "unknown".
        String thermalStatus = "unknown";
        if (pm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                thermalStatus =
                        thermalStatusName(
                                pm.getCurrentThermalStatus());
            } catch (Exception ignored) {
            }
        }

        final Map<String, Object> providers = MapUtil.mapOf(
                new JsonField("locationServicesEnabled", locState.value()),
                new JsonField("foregroundServiceActive", fgsActive),
                new JsonField("locationAcquisitionActive", locUpdatesActive),
                new JsonField("activityRecognitionProvider", actState.value()),
                new JsonField("activityMonitoringRegistered", actRegistered),
                new JsonField("stepDetectorRegistered", stepRegistered),
                new JsonField("significantMotionRegistered", sigMotionRegistered),
                new JsonField("generationGateArmed", generationArmed)
        );

        final Map<String, Object> power = MapUtil.mapOf(
                new JsonField("isPowerSaveMode", isPowerSave),
                new JsonField("isDeviceIdleMode", isDeviceIdle),
                new JsonField("isIgnoringBatteryOptimizations", ignoreBgOpt),
                new JsonField("isCharging", isCharging),
                new JsonField("batteryLevelCategory", batteryCat.value()),
                new JsonField("thermalStatus", thermalStatus)
        );

        // Persisted stationary probe schedule.
        final StationaryProbeState probeState =
                new StationaryProbeStore(context).load();

        // A recovery envelope is present when the session store returns a persisted session.
        final boolean hasRecoveryEnvelope = sessionStore.loadSession() != null;

        final boolean locationSinkAttached;
        // Each sink field is read under its own acquisition of the lock, so the two flags are not
        // guaranteed to come from the same moment.
        synchronized (TrailRelay.INSTANCE) {
            locationSinkAttached = TrailRelay.locationSink != null;
        }
        final boolean activitySinkAttached;
        synchronized (TrailRelay.INSTANCE) {
            activitySinkAttached = TrailRelay.activitySink != null;
        }

        // Unhealthy only when the service is ready and a generation is armed
        // but no location sink is attached.
        final boolean locationTransportHealthy;
        {
            // Example: ready is true, a generation is armed and sessionSink is null, so the
            // transport is reported unhealthy. When ready is false or no generation is armed, it
            // is reported healthy whatever the sink. The sink is read again here, so it may differ
            // from locationSinkAttached.
            boolean dead = false;
            if (TrailRelay.serviceRunning
                    && TrailRelay.generationGate.getActiveGenerationOrNull() != null) {
                boolean sinkPresent;
                synchronized (TrailRelay.INSTANCE) {
                    sinkPresent = TrailRelay.locationSink != null;
                }
                if (!sinkPresent) {
                    dead = true;
                }
            }
            locationTransportHealthy = !dead;
        }

        // Owner of the active session: "ui", "background" (boot) or "none".
        final String runtimeOwnerKind;
        {
            String sessionKey = null;
            // No active session leaves the key null. A "ui" key maps to "ui", a "boot" key maps to
            // "background", and any other key maps to "none".
            final OwnerToken session = TrailRelay.currentOwner();
            if (session != null) {
                sessionKey = session.kind;
            }
            runtimeOwnerKind = Equality.areEqual(sessionKey, "ui") ? "ui"
                    : Equality.areEqual(sessionKey, "boot") ? "background"
                    : "none";
        }

        // Backlog of the location mailbox; 0 when there is no database.
        int locationBacklog = 0;
        // The database field is read and counted inside the same lock, so the count comes from the
        // database seen at that moment. The backlog stays 0 when no database is set.
        synchronized (TrailRelay.INSTANCE) {
            final ObservationDatabase locationDatabase = TrailRelay.mailbox;
            if (locationDatabase != null) {
                locationBacklog = locationDatabase.depth();
            }
        }

        // Wake mailbox ledger, persisted by MailboxStore.
        final MailboxStore backlogStore = new MailboxStore(context);
        final int wakeBacklog;
        // The lock is taken on a store object created just above, so it only orders access through
        // this object.
        synchronized (backlogStore) {
            wakeBacklog = backlogStore.entries().size();
        }

        final MailboxStore evictionStore = new MailboxStore(context);
        final long wakeEvictions;
        synchronized (evictionStore) {
            // Reads the eviction counter straight from the store's preferences; it is 0 when the
            // key has never been written.
            wakeEvictions = evictionStore.preferences.getLong(
                    "eviction_count", 0L);
        }

        // Mixes values derived above with raw TrailRelay fields passed through unchanged, any of
        // which may be null. Stationary probe fields are null when no probe state was loaded. The
        // overflow and acknowledgement kinds are "wake" whenever their timestamps are non-null,
        // and null otherwise.
        final Map<String, Object> runtime = MapUtil.mapOf(
                new JsonField("recoveryEnvelopePresent", hasRecoveryEnvelope),
                new JsonField("locationEventSinkAttached",
                        locationSinkAttached),
                new JsonField("activityEventSinkAttached",
                        activitySinkAttached),
                new JsonField("locationTransportHealthy",
                        locationTransportHealthy),
                new JsonField("runtimeOwnerKind", runtimeOwnerKind),
                new JsonField("lastLocationDeliveredAtMs",
                        TrailRelay.lastDeliveredAtMs),
                new JsonField("lastLocationDroppedAtMs",
                        TrailRelay.lastLocationDroppedAtMs),
                new JsonField("locationRecoveryState",
                        TrailRelay.locationStatus),
                new JsonField("lastLocationRecoveryAtMs",
                        TrailRelay.lastLocationRecoveryAtMs),
                new JsonField("lastLocationRecoveryStaleForMs",
                        TrailRelay.lastLocationRecoveryStaleForMs),
                new JsonField("lastLocationDropReason",
                        TrailRelay.lastDropOutcome),
                new JsonField("locationMailboxBacklogCount", locationBacklog),
                new JsonField("wakeMailboxBacklogCount", wakeBacklog),
                new JsonField("wakeMailboxEvictionCount", wakeEvictions),
                new JsonField("locationMailboxEvictionCount",
                        TrailRelay.evictedFixCount),
                new JsonField("lastMailboxOverflowAtMs",
                        new MailboxStore(context).lastOverflowAtMs()),
                // Only the wake mailbox records overflows.
                new JsonField("lastMailboxOverflowKind",
                        new MailboxStore(context).lastOverflowAtMs() != null
                                ? "wake" : null),
                new JsonField("lastObservationAcknowledgedAtMs",
                        TrailRelay.lastObservationAcknowledgedAtMs),
                new JsonField("lastObservationAcknowledgedKind",
                        TrailRelay.lastObservationAcknowledgedAtMs != null
                                ? "wake" : null),
                new JsonField("stationaryProbeScheduledAtMs",
                        probeState != null ? probeState.scheduledAtMs
                                : null),
                new JsonField("stationaryProbeDueAtMs",
                        probeState != null ? probeState.dueAtMs
                                : null),
                new JsonField("stationaryProbeLastActualAtMs",
                        probeState != null ? probeState.lastActualAtMs
                                : null),
                new JsonField("lastWakeSource",
                        TrailRelay.diagLastTriggerKind),
                new JsonField("lastWakeAtMs",
                        TrailRelay.diagLastTriggerMs)
        );

        // Top-level map. capturedAtMs is wall-clock time taken after all the reads above, so it
        // marks the end of the capture.
        return MapUtil.mapOf(
                platform,
                version,
                new JsonField("permissions", perms),
                new JsonField("providers", providers),
                new JsonField("power", power),
                new JsonField("runtime", runtime),
                new JsonField("capturedAtMs", System.currentTimeMillis())
        );
    }

    /**
     * Maps a PowerManager thermal status to its name.
     */
    public final String thermalStatusName(
            final int status) {
        // Status codes 0 to 6 map to names in rising severity, from "none" up to "shutdown". Any
        // other code gives "unknown", the same string snapshot uses when the query is unavailable.
        switch (status) {
            case PowerManager.THERMAL_STATUS_NONE: return "none";
            case PowerManager.THERMAL_STATUS_LIGHT: return "light";
            case PowerManager.THERMAL_STATUS_MODERATE: return "moderate";
            case PowerManager.THERMAL_STATUS_SEVERE: return "severe";
            case PowerManager.THERMAL_STATUS_CRITICAL: return "critical";
            case PowerManager.THERMAL_STATUS_EMERGENCY: return "emergency";
            case PowerManager.THERMAL_STATUS_SHUTDOWN: return "shutdown";
            default: return "unknown";
        }
    }

    /**
     * Current permission state, using the OS grant check.
     */
    public static PermissionStatus checkPermission(
            final Context context,
            final String permission) {
        // Any result other than PERMISSION_GRANTED becomes DENIED. NOT_APPLICABLE is never
        // returned here; callers decide it from the API level before calling.
        final int result = PermissionChecker.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED
                ? PermissionStatus.GRANTED
                : PermissionStatus.DENIED;
    }

    /**
     * Activity-recognition provider status: PERMISSION_DENIED on API 29+
     * without the ACTIVITY_RECOGNITION grant, otherwise AVAILABLE.
     */
    public final ProviderStatus activityProviderStatusFor(
            final int sdk,
            final boolean permissionGranted) {
        // Examples: sdk 28 with no grant gives AVAILABLE because the permission does not apply;
        // sdk 30 with no grant gives PERMISSION_DENIED; sdk 30 with the grant gives AVAILABLE.
        if (!isPermissionApplicable(
                sdk, Build.VERSION_CODES.Q) || permissionGranted) {
            return ProviderStatus.AVAILABLE;
        }
        return ProviderStatus.PERMISSION_DENIED;
    }

    /**
     * Permission applicability based on API level.
     */
    public final boolean isPermissionApplicable(
            final int sdk,
            final int requiredSdk) {
        // The comparison is inclusive, so sdk 29 with requiredSdk 29 counts as applicable.
        return sdk >= requiredSdk;
    }

    /**
     * Whether the app is exempt from battery optimizations; true without a
     * PowerManager, false when the query fails.
     */
    public final boolean isIgnoringBatteryOptimizations(
            final Context context,
            final PowerManager pm) {
        // A missing PowerManager is reported as exempt, so the snapshot shows true in that case.
        if (pm == null) {
            return true;
        }
        try {
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } catch (Exception e) {
            // Any failure of the query is reported as not exempt.
            return false;
        }
    }

    /**
     * Buckets a battery level (0..100) into a category; anything else is
     * UNKNOWN.
     */
    public final BatteryLevelCategory categorizeBatteryLevel(
            final Integer level) {
        // Null and out-of-range values are rejected first, so the bucket checks below only see 0
        // to 100.
        if (level == null || level < 0 || level > 100) {
            return BatteryLevelCategory.UNKNOWN;
        }
        // The order of checks matters: 5 gives CRITICAL, 6 to 20 give LOW, 21 to 99 fall through
        // to NORMAL, and 100 gives FULL.
        if (level <= 5) return BatteryLevelCategory.CRITICAL;
        if (level <= 20) return BatteryLevelCategory.LOW;
        // After the range check, only exactly 100 can satisfy this test.
        if (level >= 100) return BatteryLevelCategory.FULL;
        return BatteryLevelCategory.NORMAL;
    }
}
