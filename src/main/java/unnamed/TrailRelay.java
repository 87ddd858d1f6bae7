package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The tracking runtime shared by the plugin, the foreground service, the receivers and the
 * workers of one process. Its state is static and guarded by the monitor of INSTANCE: who owns
 * the runtime (a "ui" engine or the "boot" runner) and what is pending around that ownership, the
 * start that waits for the service to acquire locations, the generation gates for location and
 * activity events, the Dart sinks, the native mailbox of unacknowledged fixes, and the status
 * figures that diagnostics report.
 */
public final class TrailRelay {
    public static final TrailRelay INSTANCE = new TrailRelay();

    /** Location events of the armed generation pass; a disarmed gate drops fixes. */
    public static final GenerationGate generationGate = new GenerationGate();
    /** Activity events of the armed generation pass. */
    public static final GenerationGate activityGate = new GenerationGate();

    public static Context appContext;
    public static OwnerToken owner;
    public static BootLease pendingLease;
    public static OwnerToken stoppingOwner;
    public static OwnerToken pendingTransfer;
    public static PendingAction detachAction;
    public static PendingAction pendingActionOwner;
    /** The boot runner's channel, through which a UI takeover asks it to quiesce. */
    public static MethodChannelHelper bootChannel;
    public static Object removeReconcileTimeout;
    public static Object failBootReconciliation;

    public static RelaySink locationSink;
    public static RelaySink activitySink;
    public static ObservationDatabase mailbox;
    public static ActivityBuffer activityBuffer;
    public static SleepCheckpoint stationaryProbe;
    public static boolean sleepEligible;

    public static volatile long currentRevision;
    public static volatile long maxFixAgeMs = 60000L;
    public static volatile boolean acquisitionActive;
    public static volatile boolean serviceRunning;
    public static volatile boolean hasLocationClient;
    public static volatile boolean sinkDetachedReported;
    public static volatile String locationStatus = "idle";
    public static volatile Long lastDeliveredAtMs;
    public static volatile Long lastLocationDroppedAtMs;
    public static volatile FixOutcome lastDropOutcome;
    public static long evictedFixCount;
    public static volatile Long lastLocationRecoveryAtMs;
    public static volatile Long lastLocationRecoveryStaleForMs;
    public static volatile Long lastObservationAcknowledgedAtMs;
    public static volatile String diagLastTriggerKind;
    public static volatile Long diagLastTriggerMs;

    private static StartRequest startRequest;
    private static long lastStartToken;

    private TrailRelay() {
    }

    /** A start waiting for the service: its token, the caller's result, the owner and the success reply. */
    private static final class StartRequest {
        final long token;
        final ResultCallback result;
        final String ownerId;
        final ValueTransform completion;

        StartRequest(long token, ResultCallback result, String ownerId, ValueTransform completion) {
            this.token = token;
            this.result = result;
            this.ownerId = ownerId;
            this.completion = completion;
        }
    }

    /** Keeps the application context and opens the mailbox and the activity buffer once. */
    public static synchronized void attachContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (mailbox == null) {
            mailbox = new ObservationDatabase(appContext);
        }
        if (activityBuffer == null) {
            activityBuffer = new ActivityBuffer(appContext);
        }
    }

    public static void initialize(Context context) {
        attachContext(context);
    }

    /**
     * After the process was recreated, arms both gates with the stored session's generation when
     * that session is unpaused and has one.
     */
    public static void restore(Context context) {
        SharedPreferences store = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        long generation = store.getLong("generation", 0L);
        if (store.getString("session_id", null) != null && !store.getBoolean("paused", false) && generation > 0L
                && generationGate.getActiveGenerationOrNull() == null) {
            generationGate.arm(generation);
            activityGate.arm(generation);
        }
    }

    public static void armLocationGeneration(long generation) {
        generationGate.arm(generation);
    }

    public static void armActivityGeneration(long generation) {
        activityGate.arm(generation);
    }

    public static synchronized OwnerToken currentOwner() {
        return owner;
    }

    /** Makes the caller the owner unless another owner holds the runtime or one is stopping. */
    public static synchronized Boolean claimOwner(String kind, String ownerId) {
        if (owner != null) {
            return kind.equals(owner.kind) && ownerId.equals(owner.owner);
        }
        if (stoppingOwner != null || pendingTransfer != null) {
            return Boolean.FALSE;
        }
        owner = new OwnerToken(kind, System.currentTimeMillis(), ownerId);
        return Boolean.TRUE;
    }

    public static synchronized void releaseLease(String leaseId) {
        if (pendingLease != null && pendingLease.id.equals(leaseId)) {
            pendingLease = null;
        }
    }

    /** Drops a takeover lease that the engine asked for. */
    public static synchronized void clearEngineIntent(String engineId) {
        if (pendingLease != null && pendingLease.requesterId.equals(engineId)) {
            pendingLease = null;
        }
    }

    /** Detaches the engine's sinks; the engine keeps its ownership, so tracking goes on. */
    public static synchronized void releaseEngine(String engineId) {
        if (locationSink != null && engineId.equals(locationSink.ownerId)) {
            locationSink = null;
        }
        if (activitySink != null && engineId.equals(activitySink.ownerId)) {
            activitySink = null;
        }
    }

    /** Whether the engine owns a session whose location generation is still armed. */
    public static synchronized boolean hasRetainedSession(String engineId) {
        return owner != null && engineId.equals(owner.owner) && generationGate.getActiveGenerationOrNull() != null;
    }

    /**
     * Registers a start that waits for the service and returns its token, or null while another
     * start is pending.
     */
    public static synchronized Long beginStart(ResultCallback result, String ownerId, ValueTransform completion) {
        if (startRequest != null) {
            return null;
        }
        long token = ++lastStartToken;
        startRequest = new StartRequest(token, result, ownerId, completion);
        return token;
    }

    /** The service acquires locations for the start with this token: the start is answered. */
    public static void confirmAcquisition(long token) {
        StartRequest request;
        synchronized (INSTANCE) {
            acquisitionActive = true;
            request = startRequest;
            if (request == null || request.token != token) {
                return;
            }
            startRequest = null;
        }
        request.completion.apply(request.result);
    }

    /** Answers the pending start with an error; a null token matches whatever start is pending. */
    public static void failStart(String code, Long token, String message) {
        StartRequest request;
        synchronized (INSTANCE) {
            request = startRequest;
            if (request == null || token != null && request.token != token) {
                return;
            }
            startRequest = null;
        }
        request.result.error(code, message, null);
    }

    /** Fails the pending start of the owner, or of anyone when the owner is null. */
    public static void abandonStart(String ownerId, String code, String message) {
        StartRequest request;
        synchronized (INSTANCE) {
            request = startRequest;
            if (request == null || ownerId != null && !ownerId.equals(request.ownerId)) {
                return;
            }
            startRequest = null;
        }
        request.result.error(code, message, null);
    }

    /** Forgets the session's runtime state: gates, acquisition, sleep and ownership. */
    public static synchronized void resetRuntime() {
        generationGate.disarm();
        activityGate.disarm();
        acquisitionActive = false;
        sleepEligible = false;
        stationaryProbe = null;
        owner = null;
        pendingLease = null;
        stoppingOwner = null;
        pendingTransfer = null;
        locationStatus = "idle";
    }

    /** Deletes every unacknowledged location and activity observation. */
    public static synchronized void clearObservations() {
        if (mailbox != null) {
            mailbox.clear();
        }
        if (activityBuffer != null) {
            activityBuffer.write(new ArrayList());
        }
    }

    /** The unacknowledged fixes of a generation, in their event form. */
    public static List drainObservations(long generation) {
        ObservationDatabase database;
        synchronized (INSTANCE) {
            database = mailbox;
        }
        List result = new ArrayList();
        if (database != null) {
            for (LocationObservation observation : database.observations(generation)) {
                result.add(observation.toMap());
            }
        }
        return result;
    }

    /** Remembers the policy the session runs under; only a stationary sleep may be probed later. */
    public static synchronized void recordPolicy(String sessionId, long generation, String profile, boolean awake) {
        sleepEligible = !awake && "stationary".equals(profile);
        if (!sleepEligible) {
            stationaryProbe = null;
        }
    }

    /** The session's acquisition sleeps until a stationary probe checks for movement. */
    public static synchronized void scheduleStationaryProbe(String sessionId, long generation, String profile, boolean awake) {
        recordPolicy(sessionId, generation, profile, awake);
        stationaryProbe = new SleepCheckpoint(sessionId, generation);
    }

    public static synchronized SleepCheckpoint stationaryCheckpoint(String sessionId) {
        SleepCheckpoint checkpoint = stationaryProbe;
        return checkpoint != null && checkpoint.sessionId.equals(sessionId) ? checkpoint : null;
    }

    /** Sends an event of the generation to Dart's location listener, when attached and the gate allows it. */
    public static void emitEvent(long generation, Map event, Context context) {
        attachContext(context);
        RelaySink sink;
        synchronized (INSTANCE) {
            sink = generationGate.isForwardable(generation) ? locationSink : null;
        }
        if (sink != null) {
            sink.send(event);
        }
    }

    /**
     * Keeps an activity observation of the armed generation until Dart acknowledges it, and sends
     * it to Dart's activity listener when attached.
     */
    public static void recordObservation(long generation, Map observation, Context context) {
        attachContext(context);
        RelaySink sink;
        synchronized (INSTANCE) {
            if (!activityGate.isForwardable(generation)) {
                return;
            }
            observation.put("observationId", UUID.randomUUID().toString());
            ActivityBuffer buffer = activityBuffer;
            synchronized (buffer) {
                ArrayList pending = buffer.read();
                pending.add(observation);
                buffer.write(pending);
            }
            sink = activitySink;
        }
        if (sink != null) {
            sink.send(observation);
        }
    }

    /** Tells Dart's location listener that the provider of the generation failed, and why. */
    public static void recordProviderFailure(long generation, String reason) {
        Context context = appContext;
        if (context != null) {
            emitEvent(generation, MapUtil.mapOf(
                    new JsonField("type", "provider_failure"),
                    new JsonField("sessionGeneration", generation),
                    new JsonField("reason", reason)), context);
        }
    }

    public static void publishLocationStatus(String status, Long staleForMs) {
        locationStatus = status;
        if ("probing".equals(status) || "rearming".equals(status)) {
            lastLocationRecoveryAtMs = System.currentTimeMillis();
            lastLocationRecoveryStaleForMs = staleForMs;
        }
    }

    public static void recordOutcome(FixOutcome outcome) {
        lastDropOutcome = outcome;
        lastLocationDroppedAtMs = System.currentTimeMillis();
    }

    public static boolean isMocked(Location location) {
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }

    /** The provider name as reported, or "unknown". */
    public static String providerLabel(String provider) {
        return provider == null || provider.isEmpty() ? "unknown" : provider;
    }
}
