/*
 * Runs the Android foreground service that holds a continuous location request for a persisted
 * tracking session. Each fix passes duplicate, revision, validity and age checks, is stored in a
 * bounded SQLite mailbox, and is sent to a Flutter sink when one is attached. Intents handled in
 * onStartCommand drive the service. START_ACQUIRING and APPLY_POLICY create or replace the
 * request, RECONCILE_SESSION and STATIONARY_PROBE check the stored session before acting, and an
 * intent-less sticky restart may start headless reconciliation. A 15-second watchdog tick on the
 * main looper probes a silent stream with a one-off current-fix request and then re-registers it.
 * State is shared with the TrailRelay singleton (revision, generation gate, claims, status) and
 * with the session_store preferences, which are re-read wherever they are needed.
 */
package com.velsatix.trail_relay

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.os.WorkSource
import android.util.Log
import android.view.View
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.velsatix.agribantu_field.R
import io.flutter.view.FlutterCallbackInformation
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.cos
import unnamed.AcquisitionWindow
import unnamed.ApiCallFactory
import unnamed.ArgumentChecks
import unnamed.BootOutcome
import unnamed.BootCompletionHandler
import unnamed.BootFailureHandler
import unnamed.BootReconciliationRunner
import unnamed.ConfigureEngineHelper
import unnamed.FlutterEngineBinding
import unnamed.LocationRequestFailureListener
import unnamed.MethodChannelHelper
import unnamed.SuccessListener
import unnamed.ActivitySensors
import unnamed.ApiCompat
import unnamed.CancelableTask
import unnamed.CommonInitializer
import unnamed.PermissionChecker
import unnamed.CurrentFixRequest
import unnamed.DelayedDismissTask
import unnamed.DirectExecutors
import unnamed.EngineLoader
import unnamed.EngineSupport
import unnamed.EventReceiver
import unnamed.ExpiryCheckTask
import unnamed.FinalizedWindowLog
import unnamed.FixOutcome
import unnamed.ForegroundCompat
import unnamed.OwnerToken
import unnamed.LocationCache
import unnamed.PlatformBridge
import unnamed.LocationClient
import unnamed.LocationClients
import unnamed.LocationFeatures
import unnamed.LocationMailbox
import unnamed.LocationObservation
import unnamed.LocationRegistry
import unnamed.LocationRequestBuilder
import unnamed.LocationUpdateCallback
import unnamed.LogLevel
import unnamed.NotificationAction
import unnamed.NotificationBuilder
import unnamed.NotificationChannelHelper
import unnamed.NotificationStyle
import unnamed.PriorityValidator
import unnamed.ProbeFailureListener
import unnamed.ProbeFixHandler
import unnamed.RemoteLogger
import unnamed.RequestSuccessHandler
import unnamed.SessionExpiryNotifier
import unnamed.SessionRecord
import unnamed.StartFailureHandler
import unnamed.StartSuccessHandler
import unnamed.StationaryProbeStore
import unnamed.StatusAlerts
import unnamed.StoredFix
import unnamed.TrackingNotifier
import unnamed.TrackingState
import unnamed.SupervisorMethodCodec
import unnamed.TrailRelay
import unnamed.UnavailabilityReport
import unnamed.WatchdogStep

/**
 * Foreground service that owns the native location pipeline: the Fused
 * request, the silent-stream watchdog, the native fix mailbox and the
 * tracking notification. Commands arrive on the main looper.
 */
class TrailRelayForegroundService : Service() {

    /**
     * The live location client, or null when no pipeline is running. It is written only through
     * setLocationClient, which keeps TrailRelay.hasLocationClient and locationStoppedAtMs in step
     * with it.
     */
    @JvmField
    var locationClient: LocationClient? = null
    /**
     * The elapsedRealtime at which the service last had no client. onCreate sets it,
     * setLocationClient(null) keeps the earliest value, and setting a client clears it back to
     * null.
     */
    @JvmField
    var locationStoppedAtMs: Long? = null
    /**
     * The reason given to the latest stopTracking call. onDestroy logs it, or logs "external" when
     * the service was destroyed without going through stopTracking.
     */
    @JvmField
    var stopReason: String? = null
    /**
     * True after startForegroundWithNotification succeeds and false after stopTracking. The
     * stale-command paths read it to decide whether to post the notification again.
     */
    private var foregroundActive = false
    @JvmField
    var restartAtMs: Long? = null
    /**
     * The callback currently registered for updates. It carries the revision that tags every fix
     * it delivers. Each new registration first removes the previous callback from LocationRegistry
     * and then replaces this field.
     */
    @JvmField
    var locationCallback: LocationUpdateCallback? = null
    /**
     * Non-null while a headless reconciliation runner owns recovery. startSessionReconciliation
     * returns at once while it is set, so at most one runner exists per service instance.
     */
    @JvmField
    var bootReconciliation: BootReconciliationRunner? = null
    @JvmField
    var consecutiveBootFailures = 0
    /**
     * When true, runLocationWatchdog returns before reporting, probing or rearming anything.
     */
    @JvmField
    var locationServicesDisabled = false
    /**
     * The PROVIDERS_CHANGED receiver registered in onCreate. It is kept so onDestroy can
     * unregister it, and it stays null if registration threw.
     */
    private var providersReceiver: EventReceiver? = null
    /**
     * The reconciliation timeout runnable. onDestroy and each new reconciliation remove it from
     * the main handler.
     */
    private val reconcileTimeoutTask = DelayedDismissTask(this, 20)
    /**
     * Assigned in onCreate. onDestroy and every start path use it, so they depend on onCreate
     * having run first.
     */
    private lateinit var sessionExpiryAlerts: SessionExpiryNotifier
    /**
     * The last continuous request built. APPLY_POLICY compares it by equality to skip an identical
     * re-registration, and rearmLocationRequest reuses it. sleepAcquisition sets it to null, so
     * the caller must assign a new request after releasing the old one.
     */
    @JvmField
    var locationRequest: LocationRequest? = null
    /**
     * The revision of the running registration. It is copied into rearm callbacks and probe
     * handlers, and it is added to the watchdog log entries.
     */
    private var policyRevision = 0L
    /**
     * The cancellation handle for the outstanding watchdog probe. It is cancelled when a newer
     * probe starts, when an accepted fix arrives, or when acquisition sleeps.
     */
    @JvmField
    var currentFixRequest: CancelableTask? = null
    /**
     * The "time:latitude:longitude" key of the last fix accepted under the current revision, used
     * to drop exact repeats. sleepAcquisition clears it, so the first fix after a wake is never
     * treated as a duplicate.
     */
    @JvmField
    var lastFixKey: String? = null
    @JvmField
    var notificationText: String? = null
    /**
     * Watchdog bookkeeping (armed flag, armedAtMs, lastProgressAtMs, probeStartedAtMs,
     * intervalMs), all measured on elapsedRealtime. Its 30-second starting interval matches the
     * intervalMs default.
     */
    @JvmField
    val watchdogState = TrackingState().also { it.intervalMs = 30_000L }
    /**
     * The main-looper handler that runs watchdog ticks and the reconcile timeout. Location updates
     * are also requested on the main looper.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * The priority of the current continuous request. Watchdog probes reuse it for their one-off
     * current-fix request.
     */
    private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
    /**
     * The interval of the current request. It scales the outage-report threshold, the probe
     * threshold and the maximum fix age, and its 30-second default matches the fallback request.
     */
    private var intervalMs = 30_000L
    /**
     * Holds unavailableSinceMs and reportedAtMs. The watchdog reads them to decide whether, and
     * how often, to warn about an outage, and an accepted fix clears both.
     */
    @JvmField
    val unavailabilityTracker = LocationCache()
    /**
     * Statistics for one registration. APPLY_POLICY opens it and logLocationWindowEnd closes it
     * and logs the summary.
     */
    @JvmField
    val acquisitionWindow = AcquisitionWindow().also { it.priorityLabel = "" }
    /**
     * The runnable that scheduleWatchdog posts every 15 seconds.
     */
    @JvmField
    val watchdogTick = ExpiryCheckTask(this, 21)

    companion object {
        // Set in onCreate and cleared in onDestroy only while it still points at this instance. An
        // older instance being destroyed therefore cannot clear a newer one. The field is volatile
        // so other threads see the latest instance.
        @JvmField
        @Volatile
        var liveInstance: TrailRelayForegroundService? = null
    }

    /** Whether any location source is switched on in system settings. */
    fun isLocationEnabledNow(): Boolean {
        // On Android P and later the single location master switch decides. Older versions report
        // disabled only when both the GPS and network providers are off. Without a LocationManager
        // the method reports enabled.
        val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return manager.isLocationEnabled
            }
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                return false
            }
        }
        return true
    }

    /**
     * One watchdog tick: reports a lasting outage once per five minutes, then
     * probes a silent stream with an independent current-fix request and
     * rearms the continuous request when the probe makes no progress.
     */
    fun runLocationWatchdog() {
        // With location services off or no client, a tick does nothing at all: no outage report,
        // no probe and no rearm.
        val state = watchdogState
        if (locationServicesDisabled) return
        val client = locationClient ?: return
        val now = SystemClock.elapsedRealtime()
        val tracker = unavailabilityTracker
        // The silence is measured by TrackingState.elapsedSince against this tick's monotonic
        // clock reading.
        val silentForMs = state.elapsedSince(now)
        val interval = intervalMs
        val unavailableSince = tracker.unavailableSinceMs
        // An outage is reported only after it has lasted at least 10 seconds and the stream has
        // been silent for max(15 s, 3 × interval). For a 30-second interval the silence must reach
        // 90 seconds; for a 2-second interval the 15-second floor applies.
        val report = if (unavailableSince != null &&
            now - unavailableSince >= 10_000L &&
            silentForMs >= maxOf(15_000L, interval * 3L)
        ) {
            val reportedAt = tracker.reportedAtMs
            // The warning is throttled to the first report and then one every 5 minutes. If the
            // last report was at t, a tick at t+4 min yields null and a tick at t+5 min yields a
            // report flagged as repeated.
            if (reportedAt == null || now - reportedAt >= 300_000L) {
                tracker.reportedAtMs = now
                UnavailabilityReport(silentForMs, reportedAt != null)
            } else {
                null
            }
        } else {
            null
        }
        if (report != null) {
            RemoteLogger.log(
                LogLevel.WARNING,
                "LOCATION",
                "Location lost: no fix from the provider",
                "location_unavailable",
                mapOf(
                    "revision" to policyRevision,
                    "unavailableForMs" to report.unavailableForMs,
                    "intervalMs" to intervalMs,
                ),
                null,
            )
            // Only the first report of an outage raises the visible "No GPS" alert; repeats are
            // only logged. An accepted fix in deliverLocationFix clears reportedAtMs, so the next
            // outage alerts again.
            if (!report.repeated) {
                StatusAlerts.show(this, "No GPS")
            }
        }
        // A fresh clock reading is taken because the logging and alert above may have taken time.
        val checkedAt = SystemClock.elapsedRealtime()
        // When the watchdog is not armed, nothing happens. A running probe gets 30 seconds before
        // a REARM. Otherwise a probe starts once progress is older than 4 × interval, clamped to
        // 45–120 s. For example, a 5 s interval waits 45 s, a 30 s interval 120 s, and a 60 s
        // interval is capped at 120 s.
        val step = if (!state.armed) {
            WatchdogStep.NONE
        } else {
            val probeStartedAt = state.probeStartedAtMs
            if (probeStartedAt != null) {
                if (checkedAt - probeStartedAt < 30_000L) {
                    WatchdogStep.NONE
                } else {
                    // Moving lastProgressAtMs to now restarts the stall countdown after a rearm.
                    // Without it, the very next tick would start another probe.
                    state.lastProgressAtMs = checkedAt
                    state.probeStartedAtMs = null
                    WatchdogStep.REARM
                }
            } else if (checkedAt - state.lastProgressAtMs <
                minOf(120_000L, maxOf(45_000L, state.intervalMs * 4L))
            ) {
                WatchdogStep.NONE
            } else {
                // Recording the probe start makes later ticks take the 30-second wait branch
                // instead of probing again.
                state.probeStartedAtMs = checkedAt
                WatchdogStep.PROBE
            }
        }
        when (step) {
            WatchdogStep.NONE -> {}
            WatchdogStep.PROBE -> {
                val revision = policyRevision
                val staleForMs = state.elapsedSince(SystemClock.elapsedRealtime())
                TrailRelay.publishLocationStatus("probing", staleForMs)
                RemoteLogger.log(
                    LogLevel.WARNING,
                    "LOCATION",
                    "Location stream is silent; requesting independent current fix",
                    "location_watchdog_probe",
                    mapOf(
                        "revision" to revision,
                        "staleForMs" to staleForMs,
                        "intervalMs" to intervalMs,
                    ),
                    null,
                )
                // At intervals of 10 seconds or less the tracking notification is re-posted with
                // the restoring text while the probe runs.
                if (intervalMs <= 10_000L) {
                    startForegroundWithNotification("Restoring GPS signal…")
                }
                try {
                    // This client call is submitted before the current-fix request. If it throws a
                    // RuntimeException, the catch below only logs, and no probe request is made on
                    // this tick.
                    val call = ApiCallFactory.newBuilder()
                    call.features = LocationFeatures.probeFeatures
                    call.methodKey = 2422
                    client.submitCall(1, call.build())
                    // Any earlier probe is cancelled so that at most one current-fix request is
                    // outstanding. Its token is kept in currentFixRequest so an accepted fix or
                    // sleepAcquisition can cancel it.
                    currentFixRequest?.cancel()
                    val cancellation = CancelableTask()
                    currentFixRequest = cancellation
                    val requestPriority = priority
                    PriorityValidator.check(requestPriority)
                    val task = client.requestCurrentFix(
                        CurrentFixRequest(0L, 0, requestPriority, 30_000L, false, 0, WorkSource(null), null),
                        cancellation.token,
                    )
                    // Both listeners run on the direct executor, on whichever thread completes the
                    // task. The success handler receives the revision captured when the probe
                    // began, not the revision current at completion.
                    task.addSuccessListener(
                        DirectExecutors.direct,
                        SuccessListener(ProbeFixHandler(this, cancellation, revision), 8),
                    )
                    task.addFailureListener(DirectExecutors.direct, ProbeFailureListener(17, this, cancellation))
                } catch (error: RuntimeException) {
                    RemoteLogger.logError(
                        "LOCATION",
                        "Independent current-fix request threw",
                        "location_watchdog_probe_threw",
                        error, null, 16)
                }
            }
            // Re-registers the same stored request with a new callback. The probe's own timeout
            // has already reset the progress clock.
            WatchdogStep.REARM -> rearmLocationRequest(client)
        }
    }

    /**
     * Binding is not supported; the service is driven only through started intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Sets up the service in dependency order. The logger is initialised first so later failures
     * can be logged. The stop clock starts because no client exists yet, and the instance and
     * context are published to TrailRelay. The providers receiver is registered as not exported; a
     * RuntimeException there is logged and leaves providersReceiver null, so onDestroy skips
     * unregistering it.
     */
    override fun onCreate() {
        super.onCreate()
        RemoteLogger.init(this)
        locationStoppedAtMs = SystemClock.elapsedRealtime()
        liveInstance = this
        sessionExpiryAlerts = SessionExpiryNotifier(this)
        TrailRelay.attachContext(this)
        TrailRelay.serviceRunning = true
        val receiver = EventReceiver(this, 2)
        try {
            PermissionChecker.registerReceiver(
                this,
                receiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                null,
                Context.RECEIVER_NOT_EXPORTED,
            )
            providersReceiver = receiver
        } catch (error: RuntimeException) {
            RemoteLogger.logError("SERVICE", "Could not register providers receiver", "providers_receiver_failed", error, null, 16)
        }
    }

    /**
     * Closes the acquisition window first, while its statistics are still intact. It then handles
     * session expiry, stops the helpers and the location registration, clears the TrailRelay
     * hooks, disarms the gate, and finally reacts to a session that is still active.
     */
    override fun onDestroy() {
        logLocationWindowEnd("service_destroyed")
        val alerts = sessionExpiryAlerts
        alerts.handler.removeCallbacks(alerts.checkTask)
        val alertPrefs = alerts.service.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
        val alertSessionId = alertPrefs.getString("session_id", null)
        val alertSessionKind = if (alertSessionId != null) alertPrefs.getString("kind", null) else null
        // The stored session is preferred. When the store holds no complete session, the
        // notifier's lastSession is used, so expiry can still be detected after the store was
        // cleared.
        val storedSession = if (alertSessionId != null && alertSessionKind != null) {
            SessionRecord(
                alertSessionId,
                alertSessionKind,
                alertPrefs.getLong("generation", 0L),
                alertPrefs.getLong("started_at_ms", 0L),
                alertPrefs.getString("server_reference", null),
                alertPrefs.getBoolean("paused", false),
                alertPrefs.getString("reporting_profile_json", null),
                alertPrefs.getString("device_class_wire", null),
            )
        } else {
            null
        }
        val expiringSession = storedSession ?: alerts.session
        // An expired session (no time remaining) gets the expiry notification. Otherwise the 8826
        // notification is cancelled and the expiry check is rescheduled.
        if (expiringSession != null && SessionExpiryNotifier.remainingMillis(expiringSession) <= 0L) {
            alerts.notifyExpired(expiringSession.sessionId, true)
        } else {
            alerts.notificationManager().cancel(8826)
            alerts.refresh()
        }
        TrailRelayActivityProvider.stop(this)
        CommonInitializer.INSTANCE.stop()
        ActivitySensors.stop()
        val client = locationClient
        val callback = locationCallback
        if (client != null && callback != null) {
            // The callback is removed before LocationRegistry is cleared and before the client
            // reference is dropped by setLocationClient(null).
            LocationRegistry.removeUpdates(client, callback)
        }
        LocationRegistry.clear()
        handler.removeCallbacks(reconcileTimeoutTask)
        // Unregistering twice throws IllegalArgumentException. That case is only logged, so
        // destruction always continues.
        providersReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (error: IllegalArgumentException) {
                Log.d("TrailRelayService", "providers receiver already unregistered", error)
            }
        }
        providersReceiver = null
        TrailRelay.removeReconcileTimeout = null
        TrailRelay.failBootReconciliation = null
        // The boot runner is told to finish before its reference is dropped. The TrailRelay hooks
        // that point at it were cleared just above.
        bootReconciliation?.finish()
        bootReconciliation = null
        setLocationClient(null)
        locationCallback = null
        // Without keepUnavailability every watchdog and outage clock is reset, the probe is
        // cancelled and acquisition is marked inactive.
        sleepAcquisition(publishSleeping = true, keepUnavailability = false)
        TrailRelay.generationGate.disarm()
        TrailRelay.serviceRunning = false
        // Compares by identity so a newer instance registered in the meantime is left in place.
        if (liveInstance === this) {
            liveInstance = null
        }
        val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
        val storedId = sessionPrefs.getString("session_id", null)
        val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
        val destroyedSession = if (storedId != null && storedKind != null) {
            SessionRecord(
                storedId,
                storedKind,
                sessionPrefs.getLong("generation", 0L),
                sessionPrefs.getLong("started_at_ms", 0L),
                sessionPrefs.getString("server_reference", null),
                sessionPrefs.getBoolean("paused", false),
                sessionPrefs.getString("reporting_profile_json", null),
                sessionPrefs.getString("device_class_wire", null),
            )
        } else {
            null
        }
        // A session that is still active is one that is stored, unpaused and has a generation
        // above 0. Losing the service during such a session triggers the warning, the recovery
        // prompt and the supervisor alarm logic below.
        if (destroyedSession != null && !destroyedSession.paused &&
            destroyedSession.generation > 0L
        ) {
            RemoteLogger.log(
                LogLevel.WARNING,
                "SERVICE",
                "Tracking service stopped while the session is still active",
                "service_destroyed_active_session",
                mapOf("stopReason" to (stopReason ?: "external")),
                null,
            )
            TrackingNotifier.show(this)
            val now = System.currentTimeMillis()
            // Locking on the shared supervisor serialises the eligibility check, the consume call and
            // the prompt timestamp update.
            synchronized(SupervisorMethodCodec.INSTANCE) {
                val appContext = applicationContext
                if (!SupervisorMethodCodec.shouldRecoverOnBoot(appContext)) {
                    SupervisorMethodCodec.INSTANCE.stopSupervisor(appContext, "prompt_ineligible")
                } else {
                    SupervisorMethodCodec.INSTANCE.ensureSupervisorScheduled(appContext, "prompt_check")
                    val supervisorPrefs = appContext.applicationContext
                        .getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE)
                    val lastPromptAt = supervisorPrefs.getLong("last_prompt_at_ms", 0L)
                    // Re-prompt at most once per 15 minutes (or after a clock jump backwards).
                    if (!supervisorPrefs.contains("last_prompt_at_ms") ||
                        now - 899_999L > lastPromptAt ||
                        lastPromptAt > now
                    ) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val alarmDue = supervisorPrefs.getLong("alarm_due_elapsed_ms", 0L)
                        // && binds tighter than ||. The timestamp is recorded when an alarm is
                        // already due within the next 60 seconds, or when a new alarm 60 seconds
                        // out was scheduled. If scheduling fails, no time is recorded and the next
                        // destroy tries again.
                        if (SupervisorMethodCodec.isAlarmScheduled(appContext) && alarmDue <= elapsed + 60_000L ||
                            SupervisorMethodCodec.scheduleBackupAlarm(60_000L, appContext)
                        ) {
                            // commit() writes synchronously, so the timestamp is on disk before
                            // the process may die.
                            supervisorPrefs.edit().putLong("last_prompt_at_ms", now).commit()
                        }
                    }
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Dispatches on the intent action. A null intent means a sticky restart. An unknown action
     * stops the service. After every branch, the return value is START_STICKY only while
     * hasPendingBootRecovery still holds.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (intent != null && action != null) {
            when (action) {
                "com.velsatix.trail_relay.action.START_ACQUIRING" -> {
                    // A missing extra reads as 0, so only a positive token counts as a real start
                    // request.
                    val token = intent.getLongExtra("com.velsatix.trail_relay.extra.START_TOKEN", 0L)
                    if (token <= 0L) {
                        TrailRelay.failStart(
                            "invalid_start_token",
                            null,
                            "Foreground acquisition was started without a valid native start token",
                        )
                        stopTracking("invalid_start_token")
                    } else {
                        try {
                            // Foreground promotion comes before any location work. When it returns
                            // false, handleForegroundStartRefused has already stopped the service,
                            // so this branch only disarms the gate and reports the failure.
                            if (startForegroundWithNotification("Tracking active")) {
                                sessionExpiryAlerts.refresh()
                                startLocationAcquisition(token)
                            } else {
                                TrailRelay.generationGate.disarm()
                                TrailRelay.failStart(
                                    "foreground_start_failed",
                                    token,
                                    "Foreground location service could not start (location permission revoked?)",
                                )
                            }
                        } catch (error: RuntimeException) {
                            // A RuntimeException from the expiry alerts or from starting
                            // acquisition is reported against the token, and the service is
                            // stopped.
                            TrailRelay.generationGate.disarm()
                            TrailRelay.failStart(
                                "foreground_start_failed",
                                token,
                                error.message ?: "Unable to start foreground location runtime",
                            )
                            stopTracking("start_acquiring_threw")
                        }
                    }
                }
                "com.velsatix.trail_relay.action.RECONCILE_SESSION" -> {
                    val targetSessionId = intent.getStringExtra("com.velsatix.trail_relay.extra.SESSION_ID")
                    val targetGeneration =
                        intent.getLongExtra("com.velsatix.trail_relay.extra.SESSION_GENERATION", 0L)
                    val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
                    val storedId = sessionPrefs.getString("session_id", null)
                    val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
                    val currentSession = if (storedId != null && storedKind != null) {
                        SessionRecord(
                            storedId,
                            storedKind,
                            sessionPrefs.getLong("generation", 0L),
                            sessionPrefs.getLong("started_at_ms", 0L),
                            sessionPrefs.getString("server_reference", null),
                            sessionPrefs.getBoolean("paused", false),
                            sessionPrefs.getString("reporting_profile_json", null),
                            sessionPrefs.getString("device_class_wire", null),
                        )
                    } else {
                        null
                    }
                    // A command naming a session is obsolete when the store has no session, the
                    // stored session is paused, or its id or generation differs. For example, a
                    // stored generation of 4 and a command generation of 3 is ignored. A command
                    // without a session id is never treated as obsolete.
                    if (targetSessionId != null && (
                            currentSession == null ||
                                currentSession.paused ||
                                currentSession.sessionId != targetSessionId ||
                                currentSession.generation != targetGeneration
                            )
                    ) {
                        RemoteLogger.log(
                            LogLevel.INFO,
                            "RECOVERY",
                            "Ignoring an obsolete recovery command",
                            "stale_recovery_command",
                            emptyMap<String, Any?>(),
                            null,
                        )
                        // For an obsolete command, the service stops when no live session exists.
                        // Otherwise it stays in the foreground only while a client, a boot runner
                        // or a lifecycle owner still exists.
                        if (currentSession == null || currentSession.paused) {
                            stopTracking("stale_recovery_command")
                        } else if (!foregroundActive) {
                            if (locationClient == null &&
                                bootReconciliation == null &&
                                TrailRelay.currentOwner() == null
                            ) {
                                // Nothing owns this lifecycle any more.
                                stopTracking("stale_recovery_command")
                            } else {
                                startForegroundWithNotification("Restoring background tracking...")
                            }
                        }
                    } else {
                        // A missing trigger defaults to "external", which does not preserve the
                        // generation gate in startSessionReconciliation.
                        val trigger = intent.getStringExtra("com.velsatix.trail_relay.extra.RECOVERY_TRIGGER")
                            ?: "external"
                        startSessionReconciliation(trigger)
                    }
                }
                "com.velsatix.trail_relay.action.APPLY_POLICY" -> run applyPolicy@{
                    // A var because, when no client exists yet, one is created further down once
                    // the session, permission and foreground checks pass.
                    var client = locationClient
                    val generation = intent.getLongExtra("com.velsatix.trail_relay.extra.SESSION_GENERATION", 0L)
                    val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
                    val storedId = sessionPrefs.getString("session_id", null)
                    val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
                    val session = if (storedId != null && storedKind != null) {
                        SessionRecord(
                            storedId,
                            storedKind,
                            sessionPrefs.getLong("generation", 0L),
                            sessionPrefs.getLong("started_at_ms", 0L),
                            sessionPrefs.getString("server_reference", null),
                            sessionPrefs.getBoolean("paused", false),
                            sessionPrefs.getString("reporting_profile_json", null),
                            sessionPrefs.getString("device_class_wire", null),
                        )
                    } else {
                        null
                    }
                    // The policy belongs to the live session only when the stored session is
                    // unpaused and has the same generation as the intent; a missing extra reads as
                    // 0.
                    val knownSessionMatches = session != null && !session.paused &&
                        session.generation == generation
                    // Without a live client, only a policy for the current, forwardable
                    // generation may start acquisition.
                    if (client == null &&
                        (!knownSessionMatches || !TrailRelay.generationGate.isForwardable(generation))
                    ) {
                        // A mismatched policy still shows the recovery prompt when a real active
                        // session (generation above 0) is stored, and then the service stops.
                        if (session != null && !session.paused && session.generation > 0L) {
                            TrackingNotifier.show(this)
                        }
                        startForegroundWithNotification("Tracking active")
                        stopTracking("stale_policy_without_client")
                        return@applyPolicy
                    }
                    if (client == null) {
                        // A new client is created only with the fine-location grant. Without it
                        // the service posts an attention notification and stops.
                        if (PermissionChecker.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            TrackingNotifier.show(this)
                            startForegroundWithNotification("Tracking needs attention")
                            stopTracking("policy_permission_denied")
                            return@applyPolicy
                        }
                        // On a false result, stopTracking has already run inside the refusal
                        // handler, so the branch simply returns.
                        if (!startForegroundWithNotification("Tracking active")) return@applyPolicy
                        sessionExpiryAlerts.refresh()
                        client = LocationClients.forContext(this)
                        setLocationClient(client)
                    }
                    // AWAKE defaults to true. Outage evidence is carried over only when staying
                    // awake replaces a request that was already running; a wake from sleep starts
                    // with a clean outage clock.
                    val awakeRequested = intent.getBooleanExtra("com.velsatix.trail_relay.extra.AWAKE", true)
                    val keepUnavailability = awakeRequested && locationRequest != null
                    // The revision is published before anything else. From here on, fixes tagged
                    // with an older revision fall into the REVISION_STALE branch of
                    // deliverLocationFix.
                    val revision = intent.getLongExtra("com.velsatix.trail_relay.extra.POLICY_REVISION", 0L)
                    TrailRelay.currentRevision = revision
                    // The sleep branch releases the request and marks acquisition inactive. For
                    // the stationary profile it schedules a stationary probe under the active
                    // generation, or 0 when the gate is disarmed.
                    if (!awakeRequested) {
                        releaseLocationRequest(client, publishSleeping = true, keepUnavailabilityClock = false)
                        if (!startForegroundWithNotification("Tracking ready")) return@applyPolicy
                        val sessionId = intent.getStringExtra("com.velsatix.trail_relay.extra.SESSION_ID")
                        if (sessionId != null &&
                            intent.getStringExtra("com.velsatix.trail_relay.extra.PROFILE") == "stationary"
                        ) {
                            val activeGeneration = TrailRelay.generationGate.activeGenerationOrNull
                            TrailRelay.scheduleStationaryProbe(
                                sessionId,
                                activeGeneration ?: 0L,
                                "stationary",
                                false,
                            )
                        }
                        RemoteLogger.log(
                            LogLevel.INFO,
                            "SERVICE",
                            "Location acquisition sleeping by policy",
                            "acquisition_sleep",
                            mapOf("revision" to revision),
                            null,
                        )
                        return@applyPolicy
                    }
                    // When promotion fails while awake, the old request is released without
                    // publishing sleeping; the service is already stopping.
                    if (!startForegroundWithNotification("Tracking active")) {
                        releaseLocationRequest(client, publishSleeping = false, keepUnavailabilityClock = keepUnavailability)
                        return@applyPolicy
                    }
                    // The defaults are a 30-second interval and a 25-metre distance filter when
                    // the extras are absent.
                    val interval = intent.getLongExtra("com.velsatix.trail_relay.extra.INTERVAL_MS", 30_000L)
                    val distance = intent.getDoubleExtra("com.velsatix.trail_relay.extra.DISTANCE_METERS", 25.0)
                    RemoteLogger.log(
                        LogLevel.INFO,
                        "SERVICE",
                        "Applying location acquisition policy",
                        "policy_apply",
                        mapOf(
                            "revision" to revision,
                            "intervalMs" to interval,
                            "distanceMeters" to distance,
                            "accuracy" to intent.getStringExtra("com.velsatix.trail_relay.extra.ACCURACY"),
                        ),
                        null,
                    )
                    // Any accuracy other than "high" or "low", including a missing value, maps to
                    // balanced power.
                    val requestedPriority = when (intent.getStringExtra("com.velsatix.trail_relay.extra.ACCURACY")) {
                        "high" -> Priority.PRIORITY_HIGH_ACCURACY
                        "low" -> Priority.PRIORITY_LOW_POWER
                        else -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
                    }
                    val builder = LocationRequestBuilder(interval, requestedPriority)
                    // The fastest accepted update is half the interval: a 30-second policy accepts
                    // updates every 15 seconds.
                    builder.setMinUpdateInterval(interval / 2L)
                    // High accuracy turns the distance filter off.
                    val minDistance = if (requestedPriority == Priority.PRIORITY_HIGH_ACCURACY) {
                        0f
                    } else {
                        distance.toFloat()
                    }
                    // Only non-high priorities can reach this with a negative value. A
                    // DISTANCE_METERS of -1 at balanced accuracy fails this check.
                    ArgumentChecks.check(
                        "minUpdateDistanceMeters must be greater than or equal to 0",
                        minDistance >= 0f,
                    )
                    builder.minUpdateDistanceMeters = minDistance
                    builder.setGranularity(Granularity.GRANULARITY_FINE)
                    builder.waitForAccurateLocation = false
                    val request = builder.build()
                    val existingCallback = locationCallback
                    // If an equal request is already registered with a callback and acquisition is
                    // active, re-registering is skipped. Only the revision is updated: the window,
                    // the watchdog and the outage clocks stay untouched.
                    if (existingCallback != null &&
                        request == locationRequest &&
                        TrailRelay.acquisitionActive
                    ) {
                        // An equal request is already running; only its revision moves.
                        existingCallback.startTime = revision
                        policyRevision = revision
                        return@applyPolicy
                    }

                    // The previous registration is released first. This closes its window, removes
                    // its callback, cancels any probe and stops the watchdog tick, and keeps the
                    // outage clock only when keepUnavailability is true.
                    releaseLocationRequest(client, publishSleeping = false, keepUnavailabilityClock = keepUnavailability)
                    locationRequest = request
                    priority = requestedPriority
                    intervalMs = interval
                    // Fixes older than max(60 s, 2 × interval) are later dropped as stale. A 30 s
                    // interval allows 60 s; a 120 s interval allows 240 s.
                    TrailRelay.maxFixAgeMs = maxOf(60_000L, interval * 2L)
                    policyRevision = revision
                    // After a release without keepUnavailability the watchdog is unarmed, so this
                    // performs a full arm. With keepUnavailability it stays armed and only its
                    // progress clock is refreshed.
                    armWatchdog(keepUnavailability)
                    val window = acquisitionWindow
                    val priorityLabel = when (requestedPriority) {
                        Priority.PRIORITY_HIGH_ACCURACY -> "HIGH"
                        Priority.PRIORITY_LOW_POWER -> "LOW_POWER"
                        else -> "BALANCED"
                    }
                    // Opens a fresh window for the new registration. logLocationWindowEnd reads
                    // these fields and then sets startedAtMs back to null.
                    window.startedAtMs = System.currentTimeMillis()
                    window.firstFixAtMs = null
                    window.fixCount = 0
                    window.bestAccuracyMeters = null
                    window.unavailableCallbacks = 0
                    window.priorityLabel = priorityLabel
                    window.intervalMs = interval
                    // The new callback carries this policy's revision. It is recorded in
                    // LocationRegistry before the request is made so removal paths can find it.
                    val callback = LocationUpdateCallback(revision, this)
                    locationCallback = callback
                    LocationRegistry.track(client, callback)
                    // Updates are delivered on the main looper, the same thread that runs the
                    // watchdog handler.
                    val task = client.requestUpdates(request, callback, Looper.getMainLooper())
                    task.addSuccessListener(DirectExecutors.direct, SuccessListener(RequestSuccessHandler(this, 1), 6))
                    task.addFailureListener(DirectExecutors.direct, LocationRequestFailureListener(client, callback, this, 1))
                }
                "com.velsatix.trail_relay.action.STATIONARY_PROBE" -> run probe@{
                    // A probe without a session id cannot be matched to anything, so the service
                    // stops.
                    val sessionId = intent.getStringExtra("com.velsatix.trail_relay.extra.SESSION_ID")
                    if (sessionId == null) {
                        stopTracking("probe_missing_session")
                        return@probe
                    }
                    val generation =
                        intent.getLongExtra("com.velsatix.trail_relay.extra.SESSION_GENERATION", 0L)
                    val payload = StationaryProbeStore(this).load()
                    val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
                    val storedId = sessionPrefs.getString("session_id", null)
                    val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
                    val session = if (storedId != null && storedKind != null) {
                        SessionRecord(
                            storedId,
                            storedKind,
                            sessionPrefs.getLong("generation", 0L),
                            sessionPrefs.getLong("started_at_ms", 0L),
                            sessionPrefs.getString("server_reference", null),
                            sessionPrefs.getBoolean("paused", false),
                            sessionPrefs.getString("reporting_profile_json", null),
                            sessionPrefs.getString("device_class_wire", null),
                        )
                    } else {
                        null
                    }
                    // The probe runs only when its generation is above 0, a stored payload exists,
                    // and the payload, the intent and the stored unpaused session all agree on
                    // session id and generation.
                    if (generation > 0L && payload != null) {
                        val scheduledAtMs = payload.scheduledAtMs
                        if (session != null &&
                            !session.paused &&
                            payload.sessionId == sessionId &&
                            payload.generation == generation &&
                            session.sessionId == sessionId &&
                            session.generation == generation
                        ) {
                            // If promotion is refused, the refusal handler has already stopped the
                            // service.
                            if (!startForegroundWithNotification("Checking for movement…")) return@probe
                            sessionExpiryAlerts.refresh()
                            // When the payload has no fire time, the current time is used.
                            // Lateness is clamped at 0: scheduled 1000, actual 1500 gives 500; an
                            // early run gives 0.
                            val actualAtMs = payload.lastActualAtMs ?: System.currentTimeMillis()
                            RemoteLogger.log(
                                LogLevel.INFO,
                                "RECOVERY",
                                "Stationary recovery probe became runnable",
                                "stationary_probe_due",
                                mapOf(
                                    "scheduledAtMs" to scheduledAtMs,
                                    "actualAtMs" to actualAtMs,
                                    "latenessMs" to maxOf(actualAtMs - scheduledAtMs, 0L),
                                ),
                                null,
                            )
                            TrailRelay.emitEvent(
                                generation,
                                mapOf(
                                    "type" to "stationaryProbeDue",
                                    "sessionGeneration" to generation,
                                    "scheduledAtMs" to scheduledAtMs,
                                    "actualAtMs" to actualAtMs,
                                ),
                                this,
                            )
                            return@probe
                        }
                    }
                    RemoteLogger.log(
                        LogLevel.INFO,
                        "RECOVERY",
                        "Ignoring an obsolete stationary probe",
                        "stale_stationary_probe",
                        emptyMap<String, Any?>(),
                        null,
                    )
                    // For an obsolete probe, the service stops when nothing owns the lifecycle or
                    // no live session is stored. Otherwise it only makes sure the foreground
                    // notification is shown.
                    if (locationClient == null && bootReconciliation == null &&
                        TrailRelay.currentOwner() == null
                    ) {
                        stopTracking("probe_session_mismatch")
                    } else if (session == null || session.paused) {
                        stopTracking("probe_session_mismatch")
                    } else if (!foregroundActive) {
                        startForegroundWithNotification("Restoring background tracking...")
                    }
                }
                else -> stopTracking("unknown_action")
            }
        } else {
            // Android restarted the sticky service without its original intent.
            val registry = getSharedPreferences("com.velsatix.trail_relay.callback_registry", Context.MODE_PRIVATE)
            val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
            val storedId = sessionPrefs.getString("session_id", null)
            val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
            val session = if (storedId != null && storedKind != null) {
                SessionRecord(
                    storedId,
                    storedKind,
                    sessionPrefs.getLong("generation", 0L),
                    sessionPrefs.getLong("started_at_ms", 0L),
                    sessionPrefs.getString("server_reference", null),
                    sessionPrefs.getBoolean("paused", false),
                    sessionPrefs.getString("reporting_profile_json", null),
                    sessionPrefs.getString("device_class_wire", null),
                )
            } else {
                null
            }
            // The callback-handle clause is non-null exactly when the key is present, whatever its
            // value. Recovery also requires an unpaused session with a generation above 0.
            if (registry.getBoolean("boot_recovery_enabled", false) &&
                (
                    if (registry.contains("boot_reconciliation_callback_handle")) {
                        registry.getLong("boot_reconciliation_callback_handle", 0L)
                    } else {
                        null
                    }
                    ) != null &&
                session != null &&
                !session.paused &&
                session.generation > 0L
            ) {
                RemoteLogger.log(
                    LogLevel.WARNING,
                    "RECOVERY",
                    "Android recreated the tracking service after process death",
                    "process_restart_reconciliation",
                    emptyMap<String, Any?>(),
                    null,
                )
                startSessionReconciliation("system_sticky_restart")
            } else {
                stopTracking("system_restart_without_session")
            }
        }
        // Without pending boot recovery the service returns START_NOT_STICKY, so Android will not
        // recreate it. Otherwise the supervisor is consumed and the service asks to be restarted.
        if (!hasPendingBootRecovery()) {
            return START_NOT_STICKY
        }
        SupervisorMethodCodec.INSTANCE.ensureSupervisorScheduled(this, "service_command")
        return START_STICKY
    }

    /** Arms or refreshes the dead-pipeline clock and schedules the next watchdog tick. */
    fun armWatchdog(assumeProgress: Boolean) {
        // The watchdog clock is monotonic and sleep-aware (elapsedRealtime).
        val state = watchdogState
        // The interval is clamped to at least 1 ms. If the watchdog is already armed and
        // assumeProgress is true, armedAtMs is kept and only progress is refreshed. Otherwise
        // armedAtMs restarts as well. Either way, any probe marker is cleared, "monitoring" is
        // published and the next tick is scheduled.
        val now = SystemClock.elapsedRealtime()
        val interval = intervalMs
        if (assumeProgress && state.armed) {
            state.intervalMs = if (interval >= 1L) interval else 1L
            state.lastProgressAtMs = now
            state.probeStartedAtMs = null
        } else {
            state.armed = true
            state.intervalMs = if (interval >= 1L) interval else 1L
            state.armedAtMs = now
            state.lastProgressAtMs = now
            state.probeStartedAtMs = null
        }
        TrailRelay.publishLocationStatus("monitoring", null)
        scheduleWatchdog()
    }

    /**
     * The fine-location permission is checked explicitly below, which is why the
     * missing-permission lint is suppressed. The method either adopts the running registration or
     * builds and registers a request, falling back to a default when no policy has been applied
     * yet.
     */
    @Suppress("MissingPermission")
    fun startLocationAcquisition(token: Long) {
        // Never enter the location-holding phase without the fine-location grant.
        if (PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            TrailRelay.generationGate.disarm()
            TrailRelay.failStart(
                "permission_denied",
                token,
                "ACCESS_FINE_LOCATION is not granted",
            )
            stopTracking("start_permission_denied")
            return
        }
        // If a client, a callback and active acquisition already exist, the running request takes
        // over the current revision and confirms the token at once, without a new registration.
        val existingCallback = locationCallback
        if (locationClient != null && existingCallback != null && TrailRelay.acquisitionActive) {
            // The running request is kept; it only takes over the current revision.
            existingCallback.startTime = TrailRelay.currentRevision
            policyRevision = TrailRelay.currentRevision
            scheduleWatchdog()
            getSystemService(NotificationManager::class.java)?.cancel(TrackingNotifier.ATTENTION_NOTIFICATION_ID)
            TrailRelay.confirmAcquisition(token)
            return
        }
        // An existing client is reused; otherwise one is created for this context and published
        // through setLocationClient.
        val client = locationClient ?: LocationClients.forContext(this)
        setLocationClient(client)
        // Any leftover callback is removed so two registrations never deliver at the same time.
        locationCallback?.let { LocationRegistry.removeUpdates(client, it) }
        locationCallback = null
        // Without a prior policy, a balanced 30-second request is used, with a fastest rate of
        // min(15 s, 30 s) = 15 s. priority and intervalMs are set to match so the watchdog and age
        // limits agree with the request.
        val request = locationRequest ?: run {
            PriorityValidator.check(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
            val fallback = LocationRequestBuilder(30_000L, Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .also { it.setMinUpdateInterval(minOf(15_000L, 30_000L)) }
                .build()
            priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
            intervalMs = 30_000L
            fallback
        }
        locationRequest = request
        policyRevision = TrailRelay.currentRevision
        // A full arm: the outage and progress clocks restart from now.
        armWatchdog(assumeProgress = false)
        val callback = LocationUpdateCallback(
            TrailRelay.currentRevision,
            this,
        )
        locationCallback = callback
        LocationRegistry.track(client, callback)
        val task = client.requestUpdates(request, callback, Looper.getMainLooper())
        task.addSuccessListener(DirectExecutors.direct, SuccessListener(StartSuccessHandler(token, this), 7))
        task.addCompletionListener(StartFailureHandler(client, callback, this, token))
    }

    /**
     * Stops the watchdog and any pending current-fix probe. Outage evidence is
     * reset unless [keepUnavailability] is true; [publishSleeping] also marks
     * acquisition inactive.
     */
    fun sleepAcquisition(
        publishSleeping: Boolean,
        keepUnavailability: Boolean,
    ) {
        // With keepUnavailability, the watchdog stays armed and the outage timestamps survive, so
        // silence before and after a request swap counts as one outage. Every call removes the
        // tick, cancels the probe, drops the stored request and the duplicate key, and publishes
        // "sleeping".
        if (!keepUnavailability) {
            watchdogState.armed = false
            watchdogState.probeStartedAtMs = null
            unavailabilityTracker.unavailableSinceMs = null
            unavailabilityTracker.reportedAtMs = null
        }
        handler.removeCallbacks(watchdogTick)
        currentFixRequest?.cancel()
        currentFixRequest = null
        locationRequest = null
        if (publishSleeping) TrailRelay.acquisitionActive = false
        lastFixKey = null
        TrailRelay.publishLocationStatus("sleeping", null)
    }

    /** Supersedes any earlier tick. */
    fun scheduleWatchdog() {
        // Removing before posting keeps at most one tick pending, so calling this repeatedly only
        // pushes the next tick 15 seconds out.
        handler.removeCallbacks(watchdogTick)
        handler.postDelayed(watchdogTick, 15 * 1000L)
    }

    /**
     * Ends boot reconciliation: a UI lifecycle owner keeps the service,
     * otherwise the service stops.
     */
    fun finishBootReconciliation(
        bootCleared: Boolean,
        eligibilityLoss: Boolean = false,
    ) {
        // A cleared boot leaves everything untouched. When a UI owner holds the lifecycle, only
        // the reconciliation hooks and the runner reference are dropped and the service keeps
        // running. Otherwise it prompts if eligibility was lost and stops.
        if (bootCleared) return
        if (TrailRelay.currentOwner()?.kind == "ui") {
            TrailRelay.removeReconcileTimeout = null
            TrailRelay.failBootReconciliation = null
            bootReconciliation = null
            return
        }
        if (eligibilityLoss) TrackingNotifier.show(this)
        TrailRelay.removeReconcileTimeout = null
        TrailRelay.failBootReconciliation = null
        stopTracking("reconciliation_finished")
    }

    /**
     * Handles a refused startForeground. It disarms the gate, publishes permission_revoked and
     * marks acquisition inactive. It then tries one untyped startForeground with the same
     * notification before prompting for recovery and stopping.
     */
    fun handleForegroundStartRefused(
        notification: Notification,
        error: RuntimeException,
    ) {
        RemoteLogger.logError("SERVICE", "startForeground refused", "foreground_start_refused", error, null, 16)
        TrailRelay.generationGate.disarm()
        TrailRelay.publishLocationStatus("permission_revoked", null)
        TrailRelay.acquisitionActive = false
        try {
            startForeground(8825, notification)
        } catch (fallbackError: Exception) {
            // Best-effort untyped fallback; the stop below runs either way.
            Log.d("TrailRelayService", "untyped startForeground fallback also refused", fallbackError)
        }
        TrackingNotifier.show(this)
        stopTracking("foreground_start_refused")
    }

    /** Process one native fix: watchdog reset, mailbox ingest, delivery. */
    fun deliverLocationFix(
        location: Location,
        acquisitionRevision: Long,
        source: String,
    ) {
        // The key joins the fix time, latitude and longitude: time 1000, latitude -1.25 and
        // longitude 36.8 give "1000:-1.25:36.8". Only a repeat under the current revision is
        // suppressed.
        val fixKey = "${location.time}:${location.latitude}:${location.longitude}"
        if (acquisitionRevision == TrailRelay.currentRevision &&
            fixKey == lastFixKey
        ) {
            RemoteLogger.log(
                LogLevel.DEBUG,
                "LOCATION",
                "Suppressed duplicate native fix",
                "native_fix_duplicate",
                mapOf("timestampMs" to location.time, "source" to source),
                null,
            )
            return
        }
        val currentRevision = TrailRelay.currentRevision
        // Only fixes from the current revision update the duplicate key and the watchdog. Fixes
        // from older revisions skip this block and are dropped further down.
        if (acquisitionRevision == currentRevision) {
            lastFixKey = fixKey
            // Uses the same limit as TrailRelay.maxFixAgeMs. The monotonic elapsedRealtimeNanos
            // age is preferred, and the wall-clock age is used when the fix has none. For a 30 s
            // interval the limit is 60 s, or 60,000,000,000 ns. A negative (future-dated) age
            // fails the range check.
            val maxAge = maxOf(60_000L, intervalMs * 2L)
            val elapsedRealtimeNanos = location.elapsedRealtimeNanos
            val acceptsAge = if (elapsedRealtimeNanos > 0L) {
                val age = SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos
                age in 0L..maxAge * 1_000_000L
            } else {
                val age = System.currentTimeMillis() - location.time
                age in 0L..maxAge
            }
            // Too old or future-dated fixes do not count as watchdog progress,
            // but still go through the gate below.
            if (acceptsAge) {
                // Read before "healthy" is published below. A fix that ends a probing or rearming
                // phase restores the normal notification text.
                val degraded = TrailRelay.locationStatus in listOf("probing", "rearming", "rearmed")
                val now = SystemClock.elapsedRealtime()
                val unavailableForMs = watchdogState.elapsedSince(now)
                val wasReported = unavailabilityTracker.reportedAtMs != null
                // An accepted fix ends any outage. "Location restored" is logged only when the
                // outage had actually been reported, using the silence measured before the
                // watchdog clocks are reset.
                unavailabilityTracker.unavailableSinceMs = null
                unavailabilityTracker.reportedAtMs = null
                if (wasReported) {
                    RemoteLogger.log(
                        LogLevel.INFO,
                        "LOCATION",
                        "Location restored",
                        "location_available",
                        mapOf(
                            "revision" to acquisitionRevision,
                            "unavailableForMs" to unavailableForMs,
                        ),
                        null,
                    )
                }
                val state = watchdogState
                // An unarmed watchdog is left unarmed; only an armed one has its clocks moved to
                // now.
                if (state.armed) {
                    state.armedAtMs = now
                    state.lastProgressAtMs = now
                    state.probeStartedAtMs = null
                }
                // The stream has produced a fix, so the pending probe is no longer needed.
                currentFixRequest?.cancel()
                currentFixRequest = null
                TrailRelay.publishLocationStatus("healthy", null)
                if (degraded) startForegroundWithNotification("Tracking active")
            }
        }
        // Checks run in order: a disarmed gate, a stale revision, an invalid fix, a fix older than
        // TrailRelay.maxFixAgeMs. Each failure records its outcome and stops there. A fix that
        // passes all four is stored and delivered.
        val activeGeneration = TrailRelay.generationGate.activeGenerationOrNull
        val outcome: FixOutcome
        if (activeGeneration == null) {
            RemoteLogger.log(
                LogLevel.TRACE,
                "LOCATION",
                "Dropped fix because generation gate is disarmed",
                "fix_dropped_gate",
                emptyMap<String, Any?>(),
                null,
            )
            outcome = FixOutcome.GATE_DISARMED
            TrailRelay.recordOutcome(outcome)
        } else if (acquisitionRevision != TrailRelay.currentRevision) {
            RemoteLogger.log(
                LogLevel.DEBUG,
                "LOCATION",
                "Dropped stale acquisition revision",
                "fix_dropped_revision",
                mapOf(
                    "acquisitionRevision" to acquisitionRevision,
                    "currentRevision" to TrailRelay.currentRevision,
                    "generation" to activeGeneration,
                ),
                null,
            )
            outcome = FixOutcome.REVISION_STALE
            TrailRelay.recordOutcome(outcome)
        } else {
            val invalidReason = PlatformBridge.validateLocation(location)
            if (invalidReason != null) {
                RemoteLogger.log(
                    LogLevel.WARNING,
                    "LOCATION",
                    "Dropped structurally invalid fix",
                    "fix_dropped_invalid",
                    mapOf("reason" to invalidReason, "generation" to activeGeneration),
                    null,
                )
                outcome = FixOutcome.INVALID_FIX
                TrailRelay.recordOutcome(outcome)
            } else {
                val ageMs = PlatformBridge.getFixAgeMillis(location)
                // When PlatformBridge.getFixAgeMillis returns null, the fix is not dropped as stale.
                if (ageMs != null && ageMs > TrailRelay.maxFixAgeMs) {
                    RemoteLogger.log(
                        LogLevel.WARNING,
                        "LOCATION",
                        "Dropped stale fix",
                        "stale_fix",
                        mapOf(
                            "ageMs" to ageMs,
                            "maxAgeMs" to TrailRelay.maxFixAgeMs,
                            "generation" to activeGeneration,
                        ),
                        null,
                    )
                    outcome = FixOutcome.STALE_FIX
                    TrailRelay.recordOutcome(outcome)
                } else {
                    TrailRelay.attachContext(this)
                    val mailbox = TrailRelay.mailbox
                    var stored: StoredFix? = null
                    // Without a mailbox nothing is stored, stored stays null, and the sink payload
                    // is built inline below.
                    if (mailbox != null) {
                        val mocked = TrailRelay.isMocked(location)
                        val provider = TrailRelay.providerLabel(location.provider)
                        // The mailbox lock serialises writers. The generation is checked again
                        // (must be above 0), the revision must not be negative and the fix must
                        // still be valid, so a generation of 0 is never stored.
                        synchronized(mailbox) {
                            if (activeGeneration > 0L && acquisitionRevision >= 0L &&
                                PlatformBridge.validateLocation(location) == null
                            ) {
                                val nanos = location.elapsedRealtimeNanos
                                val observation = LocationObservation(
                                    LocationMailbox.observationId(activeGeneration, acquisitionRevision, location),
                                    activeGeneration,
                                    acquisitionRevision,
                                    location.latitude,
                                    location.longitude,
                                    PlatformBridge.getAltitudeOrNull(location),
                                    if (location.hasAccuracy()) location.accuracy.toDouble() else null,
                                    PlatformBridge.getSpeedOrNull(location),
                                    PlatformBridge.getBearingOrNull(location),
                                    location.time,
                                    mocked,
                                    provider,
                                    if (nanos <= 0L) null else nanos,
                                    PlatformBridge.getFixAgeMillis(location)?.let { if (it < 0L) 0L else it },
                                )
                                // The mailbox keeps at most 4096 rows; the oldest are evicted.
                                val database = mailbox.writableDatabase
                                // The insert, the count and the eviction run in one transaction. A
                                // duplicate observation id is ignored by CONFLICT_IGNORE. The
                                // oldest rows by rowid are removed beyond 4096: a count of 4100
                                // evicts 4.
                                database.beginTransaction()
                                try {
                                    database.insertWithOnConflict(
                                        "location_observation",
                                        null,
                                        LocationMailbox.toContentValues(observation),
                                        SQLiteDatabase.CONFLICT_IGNORE,
                                    )
                                    val count = database.rawQuery(
                                        "SELECT COUNT(*) FROM location_observation",
                                        null,
                                    ).use { cursor ->
                                        cursor.moveToFirst()
                                        cursor.getInt(0)
                                    }
                                    val evicted = maxOf(count - 4096, 0)
                                    if (evicted > 0) {
                                        database.execSQL(
                                            "DELETE FROM location_observation WHERE observation_id IN (SELECT observation_id FROM location_observation ORDER BY rowid LIMIT ?)",
                                            arrayOf<Any>(evicted),
                                        )
                                    }
                                    // The transaction is marked successful only after eviction. If
                                    // anything throws, endTransaction in the finally block rolls
                                    // back and stored stays null.
                                    database.setTransactionSuccessful()
                                    stored = StoredFix(observation, evicted)
                                } finally {
                                    database.endTransaction()
                                }
                            }
                        }
                    }
                    val storedFix = stored
                    // The running eviction total is updated under the TrailRelay lock, and each
                    // overflow is logged as an error with its count.
                    if (storedFix != null && storedFix.evictedCount > 0) {
                        synchronized(TrailRelay.INSTANCE) {
                            TrailRelay.evictedFixCount += storedFix.evictedCount.toLong()
                        }
                        RemoteLogger.logError(
                            "LOCATION",
                            "Native location mailbox overflow evicted oldest unacknowledged evidence",
                            "location_mailbox_overflow",
                            null,
                            mapOf(
                                "generation" to activeGeneration,
                                "evictedCount" to storedFix.evictedCount,
                                "capacity" to 4096,
                            ), 0)
                    }
                    // The sink is read under the TrailRelay lock. With no sink, the detachment is
                    // logged once, until something resets sinkDetachedReported, and the fix
                    // remains only in the mailbox.
                    val sink = synchronized(TrailRelay.INSTANCE) { TrailRelay.locationSink }
                    if (sink == null) {
                        if (!TrailRelay.sinkDetachedReported) {
                            RemoteLogger.log(
                                LogLevel.WARNING,
                                "LOCATION",
                                "Fix retained in native mailbox while Flutter consumer is detached",
                                "fix_queued_sink_detached",
                                mapOf(
                                    "generation" to activeGeneration,
                                    "mailboxDepth" to (mailbox?.depth() ?: 0),
                                ),
                                null,
                            )
                            Log.w(
                                "TrailRelayRuntime",
                                "Location consumer detached; native mailbox is retaining generation $activeGeneration",
                            )
                            TrailRelay.sinkDetachedReported = true
                        }
                        outcome = FixOutcome.SINK_DETACHED
                        TrailRelay.recordOutcome(outcome)
                    } else {
                        RemoteLogger.log(
                            LogLevel.TRACE,
                            "LOCATION",
                            "Delivering native location fix",
                            "fix_delivered",
                            mapOf(
                                "generation" to activeGeneration,
                                "accuracyMeters" to (if (location.hasAccuracy()) location.accuracy.toDouble() else null),
                                "speedMetersPerSecond" to (if (location.hasSpeed()) location.speed.toDouble() else null),
                                "isMocked" to TrailRelay.isMocked(location),
                            ),
                            null,
                        )
                        // The stored observation's map is sent when available. Otherwise an
                        // equivalent map is built from the location, with negative ages clamped to
                        // 0 and a non-positive elapsedRealtimeNanos sent as null.
                        val payload = if (storedFix != null) {
                            storedFix.observation.toMap()
                        } else {
                            val nanos = location.elapsedRealtimeNanos
                            mapOf(
                                "generation" to activeGeneration,
                                "acquisitionRevision" to acquisitionRevision,
                                "fix" to mapOf(
                                    "latitude" to location.latitude,
                                    "longitude" to location.longitude,
                                    "altitude" to PlatformBridge.getAltitudeOrNull(location),
                                    "accuracy" to (if (location.hasAccuracy()) location.accuracy.toDouble() else null),
                                    "speed" to PlatformBridge.getSpeedOrNull(location),
                                    "heading" to PlatformBridge.getBearingOrNull(location),
                                    "timestampMs" to location.time,
                                    "isMocked" to TrailRelay.isMocked(location),
                                    "provider" to TrailRelay.providerLabel(location.provider),
                                    "elapsedRealtimeNanos" to (if (nanos <= 0L) null else nanos),
                                    "ageMsAtDelivery" to ageMs?.let { if (it >= 0L) it else 0L },
                                ),
                            )
                        }
                        sink.send(payload)
                        // A delivery clears lastDropOutcome instead of calling recordOutcome.
                        TrailRelay.lastDeliveredAtMs = System.currentTimeMillis()
                        TrailRelay.lastDropOutcome = null
                        outcome = FixOutcome.DELIVERED
                    }
                }
            }
        }
        // A detached sink triggers reconciliation with a trigger that keeps the generation gate
        // armed and the location pipeline running. Any runner that already exists makes this a
        // no-op.
        if (outcome == FixOutcome.SINK_DETACHED) {
            startSessionReconciliation("location_consumer_detached")
        }
    }

    /**
     * Starts session reconciliation. While a UI lifecycle owner holds the
     * session, the service only keeps its notification; otherwise a headless
     * boot runner takes over, or the service stops when nothing is runnable.
     */
    fun startSessionReconciliation(trigger: String) {
        // Only one runner at a time: while one exists, further triggers are ignored.
        if (bootReconciliation != null) return
        // These three triggers keep the generation gate armed and leave the location pipeline
        // running. Any other trigger defers to a UI lifecycle owner, or else disarms the gate and
        // tears down location before the headless takeover.
        val preserveGate = trigger == "ui_engine_detached" ||
            trigger == "location_consumer_detached" ||
            trigger == "preserved_recovery_retry"
        if (!preserveGate) {
            if (TrailRelay.currentOwner()?.kind == "ui") {
                if (!foregroundActive) {
                    startForegroundWithNotification("Restoring background tracking...")
                }
                return
            }
        }
        handler.removeCallbacks(reconcileTimeoutTask)
        if (!preserveGate) {
            TrailRelay.generationGate.disarm()
            // Removes the registration, clears the client, closes the window and resets every
            // watchdog clock, so the headless engine starts from nothing.
            quiesceForTakeover()
        }
        RemoteLogger.log(
            LogLevel.INFO,
            "RECOVERY",
            "Starting session reconciliation",
            "recovery_triggered",
            mapOf("trigger" to trigger),
            null,
        )
        // If promotion is refused, the service is already stopping and no runner is created.
        if (!startForegroundWithNotification("Restoring background tracking...")) return
        sessionExpiryAlerts.refresh()
        // The runner's completion and failure hooks are published on TrailRelay so other code can
        // end reconciliation.
        val runner = BootReconciliationRunner(this, preserveGate)
        bootReconciliation = runner
        TrailRelay.removeReconcileTimeout = BootCompletionHandler(18, runner, this)
        TrailRelay.failBootReconciliation = BootFailureHandler(this, 20)
        if (runner.finished) return
        if (!runner.preserveGate) {
            TrailRelay.generationGate.disarm()
        }
        // Each precondition completes the runner early. Boot recovery off or no stored session
        // gives INACTIVE. A missing callback handle, a missing background-location grant on
        // Android Q and later, or a lifecycle claim already held gives FAILED.
        val preferences = runner.registry.prefs
        if (!preferences.getBoolean("boot_recovery_enabled", false)) {
            runner.complete(BootOutcome.INACTIVE)
            return
        }
        val callbackHandle = if (preferences.contains("boot_reconciliation_callback_handle")) {
            preferences.getLong("boot_reconciliation_callback_handle", 0L)
        } else {
            null
        }
        if (callbackHandle == null) {
            runner.complete(BootOutcome.FAILED)
            return
        }
        if (runner.sessionSource.loadSession() == null) {
            runner.complete(BootOutcome.INACTIVE)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            PermissionChecker.checkSelfPermission(
                runner.context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            runner.complete(BootOutcome.FAILED)
            return
        }
        val claimToken = runner.claimToken
        // Only one lifecycle owner may hold the session at a time.
        val claimed = synchronized(TrailRelay.INSTANCE) {
            // A claim is taken only when neither a foreground claim nor a boot claim exists. The
            // claim records the runner's token and the current wall-clock time.
            if (TrailRelay.owner == null) {
                TrailRelay.owner = OwnerToken("boot", System.currentTimeMillis(), claimToken)
                true
            } else {
                false
            }
        }
        if (!claimed) {
            runner.complete(BootOutcome.FAILED)
            return
        }
        // A 60-second timeout is posted on the runner's own handler.
        runner.handler.postDelayed(DelayedDismissTask(runner, 19), 60_000L)
        try {
            // Loads the Flutter runtime synchronously and looks up the registered Dart callback.
            // When it exists, a background engine is created with plugins and a boot channel, and
            // the callback is run. A missing callback or any Throwable completes the runner as
            // FAILED.
            val loader = EngineSupport.instance().loader as EngineLoader
            loader.startLoading(runner.context.applicationContext)
            loader.awaitLoaded(runner.context.applicationContext, null)
            val information = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle)
            if (information != null) {
                val engine = FlutterEngineBinding(runner.context.applicationContext)
                runner.engine = engine
                ConfigureEngineHelper.configure(engine)
                val channel = MethodChannelHelper(
                    engine.engineHolder,
                    "com.velsatix.trail_relay/boot",
                )
                runner.channel = channel
                TrailRelay.bootChannel = channel
                channel.setMethodCallHandler(runner)
                engine.engineHolder.runCallback(
                    EngineSupport(runner.context.assets, loader.appInfo.assetsPath as String, information, 18),
                )
                return
            }
            runner.complete(BootOutcome.FAILED)
        } catch (error: Throwable) {
            Log.e("TrailRelayBootRunner", "boot reconciliation runner failed", error)
            runner.complete(BootOutcome.FAILED)
        }
    }

    /**
     * True when boot recovery is enabled with a registered callback and an
     * unpaused persisted session exists.
     */
    fun hasPendingBootRecovery(): Boolean {
        // Uses the same conditions as the sticky-restart check in onStartCommand, except that the
        // session's generation is not required to be above 0.
        val registry = getSharedPreferences(
            "com.velsatix.trail_relay.callback_registry",
            Context.MODE_PRIVATE,
        )
        val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
        val storedId = sessionPrefs.getString("session_id", null)
        val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
        val session = if (storedId != null && storedKind != null) {
            SessionRecord(
                storedId,
                storedKind,
                sessionPrefs.getLong("generation", 0L),
                sessionPrefs.getLong("started_at_ms", 0L),
                sessionPrefs.getString("server_reference", null),
                sessionPrefs.getBoolean("paused", false),
                sessionPrefs.getString("reporting_profile_json", null),
                sessionPrefs.getString("device_class_wire", null),
            )
        } else {
            null
        }
        return registry.getBoolean("boot_recovery_enabled", false) &&
            (
                if (registry.contains("boot_reconciliation_callback_handle")) {
                    registry.getLong("boot_reconciliation_callback_handle", 0L)
                } else {
                    null
                }
                ) != null &&
            session != null &&
            !session.paused
    }

    /**
     * Tears down the location pipeline before a headless takeover. A RuntimeException from
     * removeUpdates is only logged so the client is still cleared and acquisition is still put to
     * sleep.
     */
    fun quiesceForTakeover() {
        val client = locationClient
        val callback = locationCallback
        if (client != null && callback != null) {
            try {
                LocationRegistry.removeUpdates(client, callback)
            } catch (error: RuntimeException) {
                Log.d("TrailRelayService", "removeLocationUpdates threw during takeover quiesce", error)
            }
        }
        logLocationWindowEnd("takeover_quiesce")
        setLocationClient(null)
        locationCallback = null
        sleepAcquisition(publishSleeping = true, keepUnavailability = false)
    }

    /**
     * Re-registers the same continuous request after a probe made no
     * progress. The stored request is kept; only the live registration is
     * replaced.
     */
    fun rearmLocationRequest(client: LocationClient) {
        // Does nothing when no request is stored, for example after sleepAcquisition. Otherwise it
        // publishes "rearming" with the current silence and closes the window; no new window opens
        // until the next APPLY_POLICY.
        val request = locationRequest ?: return
        val revision = policyRevision
        val unavailableForMs = watchdogState.elapsedSince(SystemClock.elapsedRealtime())
        TrailRelay.publishLocationStatus("rearming", unavailableForMs)
        RemoteLogger.log(
            LogLevel.WARNING,
            "LOCATION",
            "Location probe made no progress; rearming continuous request",
            "location_watchdog_rearm",
            mapOf("revision" to revision, "intervalMs" to intervalMs),
            null,
        )
        logLocationWindowEnd("watchdog_rearm")
        // The old callback is removed before the new one is recorded, so the same request never
        // has two live registrations.
        locationCallback?.let { LocationRegistry.removeUpdates(client, it) }
        val callback = LocationUpdateCallback(
            revision,
            this,
        )
        locationCallback = callback
        LocationRegistry.track(client, callback)
        val state = watchdogState
        val now = SystemClock.elapsedRealtime()
        val interval = intervalMs
        // The watchdog is armed the same way armWatchdog does it, but "monitoring" is not
        // published and no tick is scheduled here.
        if (!state.armed) {
            state.armed = true
            state.intervalMs = if (interval < 1L) 1L else interval
            state.armedAtMs = now
            state.lastProgressAtMs = now
            state.probeStartedAtMs = null
        } else {
            state.intervalMs = if (interval < 1L) 1L else interval
            state.lastProgressAtMs = now
            state.probeStartedAtMs = null
        }
        val task = client.requestUpdates(request, callback, Looper.getMainLooper())
        task.addSuccessListener(DirectExecutors.direct, SuccessListener(RequestSuccessHandler(this, 0), 5))
        task.addFailureListener(DirectExecutors.direct, LocationRequestFailureListener(client, callback, this, 0))
    }

    /**
     * Ends the current registration: closes its window, removes its callback from the client, then
     * puts acquisition to sleep with the given flags.
     */
    fun releaseLocationRequest(
        client: LocationClient,
        publishSleeping: Boolean,
        keepUnavailabilityClock: Boolean,
    ) {
        logLocationWindowEnd("policy_replaced")
        locationCallback?.let { LocationRegistry.removeUpdates(client, it) }
        locationCallback = null
        sleepAcquisition(publishSleeping, keepUnavailability = keepUnavailabilityClock)
    }

    /** Closes the current acquisition window, if any, and logs its summary. */
    fun logLocationWindowEnd(reason: String) {
        // Closing the window means setting startedAtMs back to null, so a second call logs
        // nothing. For example, a start at 1000 and an end at 26000 with no fixes gives 25000 ms,
        // which is at least 20000 and is logged as a blind window.
        val now = System.currentTimeMillis()
        val window = acquisitionWindow
        val startedAt = window.startedAtMs
        val closed = if (startedAt != null) {
            window.startedAtMs = null
            val durationMs = maxOf(now - startedAt, 0L)
            // A first-fix time before the window start is clamped to 0 rather than going negative.
            val timeToFirstFixMs = window.firstFixAtMs?.let { maxOf(it - startedAt, 0L) }
            // A long window without a single fix is reported as blind.
            FinalizedWindowLog(
                durationMs,
                window.fixCount,
                timeToFirstFixMs,
                window.bestAccuracyMeters,
                window.unavailableCallbacks,
                window.priorityLabel,
                window.intervalMs,
                window.fixCount == 0 && durationMs >= 20_000L,
            )
        } else {
            null
        }
        if (closed == null) return
        // Durations use integer division: 25000 ms prints as 25s and 999 ms as 0s. Accuracy is
        // truncated to whole metres.
        val message = "Location window ended ($reason): " +
            "duration=${closed.durationMs / 1000}s fixes=${closed.fixCount} " +
            "firstFix=${closed.timeToFirstFixMs?.let { "${it / 1000}s" } ?: "none"} " +
            "bestAccuracy=${closed.bestAccuracyMeters?.let { "${it.toInt()}m" } ?: "none"} " +
            "unavailable=${closed.unavailableCallbacks} priority=${closed.priorityLabel} " +
            "interval=${closed.intervalMs}ms"
        val fields = mapOf(
            "reason" to reason,
            "durationMs" to closed.durationMs,
            "fixCount" to closed.fixCount,
            "timeToFirstFixMs" to closed.timeToFirstFixMs,
            "bestAccuracyMeters" to closed.bestAccuracyMeters,
            "unavailableCallbacks" to closed.unavailableCallbacks,
            "priority" to closed.priorityLabel,
            "intervalMs" to closed.intervalMs,
        )
        if (closed.neverEmittedFix) {
            RemoteLogger.log(
                LogLevel.WARNING,
                "LOCATION",
                message,
                "location_window_blind",
                fields,
                null,
            )
            return
        }
        RemoteLogger.log(
            LogLevel.INFO,
            "LOCATION",
            message,
            "location_window",
            fields,
            null,
        )
    }

    /**
     * Clearing the client twice keeps the original stop time. Setting any client resets the stop
     * time to null and publishes hasLocationClient as true.
     */
    fun setLocationClient(client: LocationClient?) {
        locationClient = client
        TrailRelay.hasLocationClient =
            client != null
        locationStoppedAtMs =
            if (client != null) null else (
                locationStoppedAtMs ?: SystemClock.elapsedRealtime()
                )
    }

    /**
     * Builds the tracking notification and promotes the service. It returns true only when
     * startForeground succeeded. A SecurityException or IllegalStateException is passed to
     * handleForegroundStartRefused, which stops the service before false is returned.
     */
    fun startForegroundWithNotification(text: String): Boolean {
        // On Android O and later the channel is (re)created on every call, before the notification
        // is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            if (manager != null) {
                ApiCompat.verifyChannelSupport()
                val channel = TrackingNotifier.createChannel()
                TrackingNotifier.prepareChannel(channel)
                TrackingNotifier.finalizeChannel(channel)
                manager.createNotificationChannel(channel)
            }
        }
        notificationText = text
        val builder = NotificationBuilder(this, "trail_relay_tracking")
        builder.contentTitle = NotificationBuilder.limitLength(text)
        builder.contentText = NotificationBuilder.limitLength(
            when {
                // The secondary line follows the title. Any "Restoring…" text shows the
                // reconnecting line, "Tracking ready" shows the sleeping line, and every other
                // text shows the active line.
                text.startsWith("Restoring") ->
                    "Reconnecting the protected tracking pipeline"
                text == "Tracking ready" ->
                    "GPS sleeping while you are still; movement wakes it automatically"
                else -> "GPS active for your attendance session"
            },
        )
        val template = builder.notification
        template.icon = R.drawable.trail_relay_ic_mark

        // A tap opens the host app's launcher activity.
        builder.contentIntent =
            packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
                launch.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                )
                // When the package has no launch intent, the notification has no tap action.
                PendingIntent.getActivity(
                    this,
                    8825,
                    launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            }
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
        builder.category = Notification.CATEGORY_SERVICE
        builder.priority = Notification.PRIORITY_LOW
        builder.visibility = Notification.VISIBILITY_PUBLIC
        val notificationManager = getSystemService(NotificationManager::class.java)
        // The same 8826 notification that onDestroy cancels when the session has not expired is
        // removed here on every call.
        notificationManager?.cancel(8826)

        // The card layout is used only when cards are enabled and a complete session is stored;
        // otherwise the plain notification built above is used.
        if (NotificationChannelHelper.isCardEnabled(this)) {
            val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
            val storedId = sessionPrefs.getString("session_id", null)
            val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
            val persistedSession = if (storedId != null && storedKind != null) {
                SessionRecord(
                    storedId,
                    storedKind,
                    sessionPrefs.getLong("generation", 0L),
                    sessionPrefs.getLong("started_at_ms", 0L),
                    sessionPrefs.getString("server_reference", null),
                    sessionPrefs.getBoolean("paused", false),
                    sessionPrefs.getString("reporting_profile_json", null),
                    sessionPrefs.getString("device_class_wire", null),
                )
            } else {
                null
            }
            if (persistedSession != null) {
                val state = NotificationChannelHelper.loadTrailState(this, persistedSession.sessionId)
                val points = state.points
                // "Tracking needs attention" and any "Restoring…" text switch the card to the
                // attention accent.
                val attention = text.contains("attention") ||
                    text.startsWith("Restoring")
                // Shows the last fix time in short local time format, or the waiting text when the
                // trail has no fix yet.
                val lastSeen = state.lastFixAtMs?.let {
                    getString(
                        R.string.trail_relay_card_last_position,
                        DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(it.toLong())),
                    )
                } ?: getString(R.string.trail_relay_card_waiting)
                val since = getString(
                    R.string.trail_relay_card_since,
                    DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(persistedSession.startedAtMs)),
                )
                val small = NotificationChannelHelper.buildCard(
                    this,
                    R.layout.trail_relay_card_small,
                    text,
                    lastSeen,
                    attention,
                    persistedSession.startedAtMs,
                )
                val big = NotificationChannelHelper.buildCard(
                    this,
                    R.layout.trail_relay_card_big,
                    text,
                    since,
                    attention,
                    persistedSession.startedAtMs,
                )

                // The trail: recent fixes projected into the 720x150 bitmap,
                // with east offsets scaled by cos(latitude) so both axes span
                // comparable ground distance.
                if (points.size > 1) {
                    val accent = if (attention) 0xFFFFB020.toInt() else 0xFF3EE68F.toInt()
                    val bitmap = Bitmap.createBitmap(720, 150, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val projected = if (points.isNotEmpty()) {
                        // Points are (latitude, longitude). The first point's latitude sets the
                        // east scale: at 60° cos is 0.5, so a longitude change of 0.001° counts as
                        // 0.0005.
                        val longitudeScale = cos(Math.toRadians(points.first().first.toDouble()))
                        val scaledLongitudes = points.map { it.second.toDouble() * longitudeScale }
                        val latitudes = points.map { -it.first.toDouble() }
                        // Fits the trail into 676 × 106 px, leaving a 22 px margin on each side. A
                        // span floor of 0.00045 keeps a nearly still trail from being magnified.
                        // For example, spans of 0.002 and 0.001 give min(338000, 106000) = 106000.
                        val scale = minOf(
                            676.0 / maxOf(scaledLongitudes.max() - scaledLongitudes.min(), 0.00045),
                            106.0 / maxOf(latitudes.max() - latitudes.min(), 0.00045),
                        )
                        val centerLongitude = (scaledLongitudes.min() + scaledLongitudes.max()) / 2.0
                        val centerLatitude = (latitudes.min() + latitudes.max()) / 2.0
                        // Each point is placed relative to the box centre at (360, 75). Latitude
                        // was negated above because canvas y grows downward.
                        scaledLongitudes.indices.map { index ->
                            Pair(
                                ((scaledLongitudes[index] - centerLongitude) * scale + 360.0).toFloat(),
                                ((latitudes[index] - centerLatitude) * scale + 75.0).toFloat(),
                            )
                        }
                    } else {
                        emptyList()
                    }
                    val path = Path().apply {
                        moveTo(projected.first().first, projected.first().second)
                        projected.drop(1).forEach { point ->
                            lineTo(point.first, point.second)
                        }
                    }
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = accent
                        style = Paint.Style.STROKE
                        strokeWidth = 6f
                        strokeCap = Paint.Cap.ROUND
                        strokeJoin = Paint.Join.ROUND
                    }
                    canvas.drawPath(path, paint)
                    paint.style = Paint.Style.FILL
                    // Every point except the last gets a small dot. The last point is drawn as a
                    // faint 22 px halo at alpha 70, then a solid 10 px dot.
                    projected.dropLast(1).forEach { point ->
                        canvas.drawCircle(point.first, point.second, 6f, paint)
                    }
                    val last = projected.last()
                    paint.alpha = 70
                    canvas.drawCircle(last.first, last.second, 22f, paint)
                    paint.alpha = 255
                    canvas.drawCircle(last.first, last.second, 10f, paint)
                    big.setImageViewBitmap(R.id.trail_relay_card_trail, bitmap)
                } else {
                    // With fewer than two points there is no line to draw, so the trail view is
                    // hidden.
                    big.setViewVisibility(R.id.trail_relay_card_trail, View.GONE)
                }
                // Distance is shown in kilometres with one decimal in the default locale: 1234 m
                // prints as 1.2.
                big.setTextViewText(
                    R.id.trail_relay_card_distance,
                    String.format(Locale.getDefault(), "%.1f", state.distanceMeters / 1000.0),
                )
                big.setTextViewText(R.id.trail_relay_card_points, state.pointCount.toString())
                // Accuracy is truncated to whole metres, so 7.8 shows as ±7 m; no accuracy shows a
                // dash.
                big.setTextViewText(
                    R.id.trail_relay_card_accuracy,
                    state.accuracyMeters?.let { "±${it.toDouble().toInt()} m" } ?: "–",
                )
                // -1 stands for an unavailable battery service. Any value outside 0..100 shows a
                // dash.
                val battery = getSystemService(BatteryManager::class.java)
                    ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
                big.setTextViewText(
                    R.id.trail_relay_card_battery,
                    if (battery in 0..100) "$battery%" else "–",
                )

                template.icon = R.drawable.trail_relay_ic_mark
                builder.color = if (attention) 0xFFFFB020.toInt() else 0xFF3EE68F.toInt()
                builder.setStyle(NotificationStyle())
                builder.customContentView = small
                builder.customBigContentView = big
                builder.showWhen = false
                val breakLabel = getString(R.string.trail_relay_card_break)
                // Adds the break and clock-out actions, each with its own request code through
                // NotificationChannelHelper.actionIntent.
                builder.actions.add(
                    NotificationAction(
                        0,
                        breakLabel,
                        NotificationChannelHelper.actionIntent(8831, this, "startBreak"),
                    ),
                )
                builder.actions.add(
                    NotificationAction(
                        0,
                        getString(R.string.trail_relay_card_clock_out),
                        NotificationChannelHelper.actionIntent(8832, this, "clockOut"),
                    ),
                )
            }
        }

        val notification = builder.build()
        // Either the fine or the coarse grant satisfies this check. The Android 14 guard below
        // relies on it.
        val hasLocationPermission =
            PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                !hasLocationPermission
            ) {
                // Android 14 refuses a location-typed foreground service without a location grant.
                throw SecurityException("location permission not granted")
            }
            // Android Q and later go through ForegroundCompat.startLocationForeground; older
            // versions use the plain call with the 8825 id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundCompat.startLocationForeground(this, notification)
            } else {
                startForeground(8825, notification)
            }
            // foregroundActive becomes true only after promotion succeeds.
            foregroundActive = true
            true
        } catch (error: SecurityException) {
            handleForegroundStartRefused(notification, error)
            false
        } catch (error: IllegalStateException) {
            handleForegroundStartRefused(notification, error)
            false
        }
    }

    /**
     * Records the reason for onDestroy to log. A stored, unpaused session with a generation above
     * 0 makes this a warning rather than info. The notification is then removed and stopSelf is
     * requested, which leads to onDestroy.
     */
    fun stopTracking(reason: String) {
        stopReason = reason
        val sessionPrefs = getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE)
        val storedId = sessionPrefs.getString("session_id", null)
        val storedKind = if (storedId != null) sessionPrefs.getString("kind", null) else null
        val stoppingSession = if (storedId != null && storedKind != null) {
            SessionRecord(
                storedId,
                storedKind,
                sessionPrefs.getLong("generation", 0L),
                sessionPrefs.getLong("started_at_ms", 0L),
                sessionPrefs.getString("server_reference", null),
                sessionPrefs.getBoolean("paused", false),
                sessionPrefs.getString("reporting_profile_json", null),
                sessionPrefs.getString("device_class_wire", null),
            )
        } else {
            null
        }
        if (stoppingSession != null &&
            !stoppingSession.paused &&
            stoppingSession.generation > 0L
        ) {
            RemoteLogger.log(
                LogLevel.WARNING,
                "SERVICE",
                "Tracking service stopping",
                "service_stop",
                mapOf("reason" to reason),
                null,
            )
        } else {
            RemoteLogger.log(
                LogLevel.INFO,
                "SERVICE",
                "Tracking service stopping",
                "service_stop",
                mapOf("reason" to reason),
                null,
            )
        }
        @Suppress("DEPRECATION")
        stopForeground(true)
        foregroundActive = false
        stopSelf()
    }

}
