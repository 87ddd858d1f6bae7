/*
 * Connects the Flutter side to the native tracking runtime held in the shared TrailRelay singleton
 * and its stores. onAttachedToEngine builds the session, credential and callback stores, aligns
 * the boot receiver with the stored boot-recovery settings, and wires two method channels and
 * three event channels. The two method channels share one handler; onMethodCall routes each call
 * by name to helpers that validate arguments, change runtime state under the TrailRelay monitor,
 * and reply through ResultCallback. Each attach creates a new engineToken; asynchronous work
 * captures it, and isActiveToken refuses to reply once a detach or a later attach has replaced it.
 * Tracking starts and resumes go through beginStart, which returns a token that is carried in the
 * foreground-service intent or passed to failStart. Credential work runs on the credential store's
 * worker and log export or share runs on this plugin's single-thread executor.
 */
package com.velsatix.trail_relay;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.velsatix.agribantu_field.R;
import com.velsatix.trail_relay.diagnostics.TrailRelayNativeDiagnostics;
import com.velsatix.trail_relay.security.TrailRelaySecureCredentialStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

import unnamed.ActivityBuffer;
import unnamed.PlatformBridge;
import unnamed.ActivitySensors;
import unnamed.ApiCompat;
import unnamed.BackgroundTask;
import unnamed.BatteryListener;
import unnamed.BootLease;
import unnamed.CallbackHandler;
import unnamed.CallbackRegistry;
import unnamed.Cancellable;
import unnamed.ChannelFactory;
import unnamed.TextCharsets;
import unnamed.StationaryProbeStore;
import unnamed.CodedException;
import unnamed.CollectionOps;
import unnamed.CommonInitializer;
import unnamed.CompletionFlag;
import unnamed.EmptyList;
import unnamed.EmptyMap;
import unnamed.EmptySet;
import unnamed.EnvelopeWriteTask;
import unnamed.Equality;
import unnamed.ErrorCode;
import unnamed.ErrorReplier;
import unnamed.EventChannelHelper;
import unnamed.EventStreamHandler;
import unnamed.ExportRequest;
import unnamed.Failures;
import unnamed.FlutterPlugin;
import unnamed.FlutterPluginBinding;
import unnamed.ForegroundGuard;
import unnamed.FreshFixCompleteListener;
import unnamed.FreshFixLocationCallback;
import unnamed.FreshFixTimeout;
import unnamed.JsonField;
import unnamed.JsonUtil;
import unnamed.LineWriterAction;
import unnamed.ListOps;
import unnamed.LogLevel;
import unnamed.LogTask;
import unnamed.MapUtil;
import unnamed.MatcherState;
import unnamed.MethodCall;
import unnamed.MethodCallHandler;
import unnamed.MethodChannelHelper;
import unnamed.RemoteLogger;
import unnamed.NotificationAction;
import unnamed.NotificationBuilder;
import unnamed.ObservationDatabase;
import unnamed.ObservationPredicate;
import unnamed.OwnerToken;
import unnamed.PendingAction;
import unnamed.PendingStartFactory;
import unnamed.PermissionChecker;
import unnamed.PipelineCaptureHandler;
import unnamed.PowerSaveListener;
import unnamed.Ref;
import unnamed.ResultCallback;
import unnamed.SecretResultRoute;
import unnamed.SessionRecord;
import unnamed.SessionStore;
import unnamed.ShareRequest;
import unnamed.NotificationChannelHelper;
import unnamed.SleepCheckpoint;
import unnamed.StationaryProbeState;
import unnamed.SupervisorMethodCodec;
import unnamed.TakeoverCallback;
import unnamed.TakeoverCancel;
import unnamed.TakeoverRetry;
import unnamed.TakeoverTimeout;
import unnamed.TextOps;
import unnamed.ThermalListener;
import unnamed.TrackingNotifier;
import unnamed.TrailRelay;
import unnamed.TtsController;
import unnamed.TtsInitTask;
import unnamed.WakeScheduler;

/**
 * Platform boundary for tracking, recovery, native persistence, secure
 * credentials, logs and boot registration. Calls from a detached or retired
 * engine generation are ignored.
 */
public final class TrailRelayPlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Upper limit for envelopeJson in writeSecureCredential, measured in UTF-8 bytes rather than
     * characters. For example, 6000 characters that each encode to three bytes make 18000 bytes,
     * which exceeds 16384, so the write is rejected even though the string is well under 16384
     * characters.
     */
    private static final int SECRET_BRIDGE_MAX_ENVELOPE_BYTES = 16 * 1024;

    /**
     * Id of the tracking-attention notification. stopTracking and trackingAttention.clear cancel
     * it by this id, so it must match the id used wherever that notification is posted.
     */
    private static final int TRACKING_ATTENTION_NOTIFICATION_ID = 8827;
    /**
     * Id of the shift-card notification that shiftCard.showBreak posts. stopTracking and
     * clearRecoverySnapshot cancel it by this id. It must differ from the attention id so that
     * cancelling one notification leaves the other in place.
     */
    private static final int SHIFT_CARD_NOTIFICATION_ID = 8826;

    /**
     * Channel names must match the names the Flutter side opens exactly. A message sent to any
     * other name reaches no handler.
     */
    private static final String CHANNEL = "com.velsatix.trail_relay/methods";
    private static final String EVENT_CHANNEL = "com.velsatix.trail_relay/location_events";
    private static final String ACTIVITY_EVENT_CHANNEL =
            "com.velsatix.trail_relay/activity_events";
    private static final String LOG_CHANNEL = "com.velsatix.trail_relay/logs";
    private static final String LOG_EVENT_CHANNEL = "com.velsatix.trail_relay/log_events";

    /**
     * Scheduler for scheduled wakes. armScheduledWake arms it, and registerScheduledCallback and
     * scheduledWake.cancel cancel it by session and generation. It is assigned only in
     * onAttachedToEngine, so it stays null until the first attach.
     */
    public WakeScheduler nativeScheduler;
    /**
     * Scheduler for stationary probes. resumeAfterReconciliation, stationaryProbe.arm and
     * stationaryProbe.cancel arm and cancel probes through it, keyed by session id and generation.
     */
    public MatcherState stationaryProbeScheduler;
    /**
     * Set to true on detach and to false on attach. onMethodCall returns without replying while it
     * is true. It is volatile because isActiveToken reads it from worker and handler threads.
     */
    public volatile boolean detached;
    /**
     * Cancel handle of the takeover in flight, or null. requestTakeover sets it. finishTakeover
     * clears it only while it still refers to that attempt's handle, and onDetachedFromEngine
     * cancels it.
     */
    public Cancellable pendingTakeover;
    /**
     * Log listener registered for this attach. onDetachedFromEngine removes it from
     * RemoteLogger.listeners and sets it to null.
     */
    public CallbackHandler logListener;
    public MethodChannelHelper methodChannel;
    public EventChannelHelper eventChannel;
    public EventChannelHelper activityEventChannel;
    public MethodChannelHelper logMethodChannel;
    public EventChannelHelper logEventChannel;
    public Context appContext;
    /**
     * Persisted session envelope. load returns null when no session is stored. stopTracking,
     * clearRecovery and startTracking change its preferences directly.
     */
    public SessionStore store;
    public TrailRelaySecureCredentialStore secureCredentialStore;
    /**
     * Registry created with kind 1. It holds the boot-recovery flag and the boot callback handle
     * that onAttachedToEngine and configureBootRecovery read and write.
     */
    public CallbackRegistry callbackRegistry;
    /**
     * Registry created with kind 2. It holds the host callback handle and the entrypoint handle
     * that registerScheduledCallback writes and armScheduledWake requires.
     */
    public CallbackRegistry scheduledCallbackRegistry;
    /**
     * Fixed for the life of this plugin object and kept across detach and re-attach. It identifies
     * this engine as the runtime owner, as the beginStart caller, and as the key for
     * clearEngineIntent and releaseEngine.
     */
    public final String engineId = UUID.randomUUID().toString();
    /**
     * Single worker thread for log export and share. Detach shuts it down, so onAttachedToEngine
     * creates a new one when the old one is shut down.
     */
    public ExecutorService executor;
    /**
     * Identity object for the current attach. It is compared only by reference in isActiveToken,
     * and replacing it makes every token captured earlier inactive.
     */
    public volatile Object engineToken;

    /**
     * Creates the executor and a first token so both are usable before an attach.
     * onAttachedToEngine replaces the token again.
     */
    public TrailRelayPlugin() {
        executor = Executors.newSingleThreadExecutor();
        engineToken = new Object();
    }

    /**
     * A destination id is valid when it is non-null and 1 to 200 UTF-16 units long. A
     * 200-character id passes and a 201-character id fails. Only the length is checked, so an id
     * made of spaces is accepted.
     */
    public static boolean isValidDestinationId(String destinationId) {
        return destinationId != null
                && destinationId.length() != 0
                && destinationId.length() <= 200;
    }

    /**
     * Runs the boot runtime's pending detach action once the boot owner has
     * handed over and nothing else is in flight, then asks for recovery.
     */
    public static final void completeBootHandoff(TrailRelayPlugin plugin, BootLease lease) {
        // The owner check and the removal of the action happen in one section under the relay
        // monitor. Only one caller can take the action, and it is taken only while the boot owner
        // named in the lease still holds the runtime and no lease, stop or transfer is pending.
        TrailRelay relay = TrailRelay.INSTANCE;
        PendingAction action = null;
        synchronized (relay) {
            OwnerToken owner = TrailRelay.owner;
            if (owner != null
                    && owner.kind.equals("boot")
                    && Equality.areEqual(owner.owner, lease.bootOwner)
                    && TrailRelay.pendingLease == null
                    && TrailRelay.stoppingOwner == null
                    && TrailRelay.pendingTransfer == null) {
                // When the detach action is null, ownership is left as it is and the method
                // returns at the null check below without asking for recovery.
                action = TrailRelay.detachAction;
                if (action != null) {
                    // Owner, action and action owner are cleared together so that no other thread
                    // sees a boot owner without its pending action, or the reverse.
                    TrailRelay.owner = null;
                    TrailRelay.detachAction = null;
                    TrailRelay.pendingActionOwner = null;
                }
            }
        }
        if (action == null) {
            return;
        }
        // The action runs after the monitor is released, so it runs without holding the relay
        // lock. Recovery is requested only after the action has returned.
        action.invoke();
        PlatformBridge.startRecoveryIfNeeded(plugin.appContext, "location_consumer_detached", null);
    }

    /** Gives up the handoff lease; the boot owner's detach action then runs as completeBootHandoff says. */
    public static void releaseBootHandoff(TrailRelayPlugin plugin, BootLease lease) {
        TrailRelay.releaseLease(lease.id);
        completeBootHandoff(plugin, lease);
    }

    /** Marks a takeover as finished; returns false if it had already finished. */
    public static final boolean finishTakeover(
            CompletionFlag completed,
            Handler handler,
            Ref timeoutRunnable,
            TrailRelayPlugin plugin,
            Ref cancel
    ) {
        // One-shot guard shared by the takeover callback, the timeout and the cancel handle. The
        // first caller marks the flag and the others get false, so a result is delivered at most
        // once.
        if (completed.value) {
            return false;
        }
        completed.value = true;
        // Stops the 15-second timeout so it cannot fire after the takeover has already ended.
        handler.removeCallbacks((Runnable) timeoutRunnable.value);
        // Clears pendingTakeover only while it still holds this attempt's cancel handle. A newer
        // takeover started in the meantime keeps its own handle.
        if (plugin.pendingTakeover == cancel.value) {
            plugin.pendingTakeover = null;
        }
        return true;
    }

    public static void replyError(ErrorReplier reply, Throwable error) {
        // A throwable that is not a CodedException, or one whose code is null, is reported with
        // the UNAVAILABLE code.
        CodedException coded = error instanceof CodedException ? (CodedException) error : null;
        ErrorCode code;
        if (coded == null || (code = coded.code) == null) {
            code = ErrorCode.UNAVAILABLE;
        }
        String wireCode = code.wireName();
        String message = error.getMessage();
        // The message is sent when it equals the code's wire name or is shorter than 64
        // characters; otherwise null is sent. For example, an 80-character message that differs
        // from the wire name is sent as null, while a 20-character message is sent unchanged. A
        // null message stays null.
        reply.error(
                wireCode,
                message == null || !message.equals(code.wireName()) && message.length() >= 64 ? null : message,
                null
        );
    }

    public static void ackLocationObservation(MethodCall call, ResultCallback result) {
        // Acknowledging deletes the stored location row that matches both the observation id and
        // the generation. The reply is true only when a row was deleted, so a repeated ack, or an
        // ack for a generation that has since been migrated, returns false.
        String observationId = (String) call.argument("observationId");
        Number generation = (Number) call.argument("generation");
        Long activeGeneration = generation != null ? generation.longValue() : null;
        if (observationId != null && !TextOps.isBlank(observationId)
                && activeGeneration != null && activeGeneration > 0L) {
            boolean removed;
            // Locks the relay first and then the database. resumeAfterReconciliation takes the
            // same two locks in the same order when it moves rows between generations.
            synchronized (TrailRelay.INSTANCE) {
                SQLiteOpenHelper database = TrailRelay.mailbox;
                removed = false;
                if (database != null) {
                    synchronized (database) {
                        // The generation is bound as its decimal string, for example 42 becomes
                        // "42". Its SQL comparison then depends on how the generation column is
                        // declared.
                        if (database.getWritableDatabase().delete(
                                "location_observation",
                                "observation_id = ? AND generation = ?",
                                new String[]{observationId, String.valueOf(activeGeneration.longValue())}
                        ) > 0) {
                            removed = true;
                        }
                    }
                }
            }
            result.success(removed);
            return;
        }
        // Reached when the id is missing or blank, or when the generation is missing, zero or
        // negative.
        result.error("invalid_argument", "observationId and positive generation are required", null);
    }

    /** Replies once to a fresh-fix request with the delivered location, or null. */
    public static final void deliverFreshFix(
            CompletionFlag done,
            Handler handler,
            Ref callbackRef,
            FusedLocationProviderClient client,
            ResultCallback result,
            TrailRelayPlugin plugin,
            Location location
    ) {
        // One-shot guard shared with the timeout and the location callback, so only the first of
        // them replies. Each of those paths ends here or in code that shares the same flag.
        if (done.value) {
            return;
        }
        done.value = true;
        Object payload = null;
        // The timeout was posted with the location callback as its token in requestFreshFix.
        // Removing callbacks and messages by that token cancels the timeout.
        handler.removeCallbacksAndMessages(callbackRef.value);
        client.removeLocationUpdates((LocationCallback) callbackRef.value);
        if (location != null) {
            long fixNanos = location.getElapsedRealtimeNanos();
            // A non-positive elapsed-realtime value is treated as unknown and sent as null instead
            // of a misleading timestamp.
            Long elapsedRealtimeNanos = fixNanos <= 0L ? null : fixNanos;
            long nowNanos = SystemClock.elapsedRealtimeNanos();
            long deliveredFixNanos = location.getElapsedRealtimeNanos();
            // Age is the difference between the current elapsed-realtime clock and the fix time,
            // converted from nanoseconds to milliseconds. For example, a fix at 5_000_000_000 ns
            // read at 5_250_000_000 ns gives 250 ms.
            Long age = deliveredFixNanos <= 0L ? null : (nowNanos - deliveredFixNanos) / 1000000L;
            Object ageMs = null;
            if (age != null) {
                // A negative age is clamped to 0.
                ageMs = age >= 0L ? age : 0L;
            }
            payload = MapUtil.mapOf(
                    new JsonField("latitude", location.getLatitude()),
                    new JsonField("longitude", location.getLongitude()),
                    new JsonField("altitude", location.hasAltitude() ? Double.valueOf(location.getAltitude()) : null),
                    new JsonField("accuracy", location.hasAccuracy() ? Double.valueOf(location.getAccuracy()) : null),
                    new JsonField("speed", location.hasSpeed() ? Double.valueOf(location.getSpeed()) : null),
                    new JsonField("heading", location.hasBearing() ? Double.valueOf(location.getBearing()) : null),
                    new JsonField("timestampMs", location.getTime()),
                    new JsonField("isMocked", TrailRelay.isMocked(location)),
                    new JsonField("elapsedRealtimeNanos", elapsedRealtimeNanos),
                    new JsonField("ageMsAtDelivery", ageMs)
            );
        }
        // When the location is null, for example when the timeout fired first, the reply succeeds
        // with null and not with an error.
        result.success(payload);
    }

    /**
     * Clears the paused flag in the envelope and records the resume with the supervisor. Both
     * resume paths in resumeAfterReconciliation call it after the new generation has been armed.
     */
    public final void resumeReconciliation() {
        store.setPaused(false);
        SupervisorMethodCodec.INSTANCE.ensureSupervisorScheduled(appContext, "reconciliation_resumed");
    }

    /**
     * Runs log work on the plugin's own worker; replies are dropped for a
     * retired engine generation.
     */
    public final void runLogTask(
            final ResultCallback result,
            final String errorCode,
            final Cancellable work
    ) {
        // The token is captured before the task is submitted so that LogTask can be tied to this
        // attach. If the plugin is already inactive, nothing is queued and no reply is sent.
        final Object attachToken = engineToken;
        if (isActiveToken(attachToken)) {
            try {
                executor.execute(new LogTask(this, attachToken, work, result, errorCode, 2));
            } catch (RejectedExecutionException error) {
                // A rejected task means the executor has been shut down by a detach. The error
                // reply is sent only if this attach is still active.
                if (isActiveToken(attachToken)) {
                    result.error(errorCode, "Log worker unavailable", null);
                }
            }
        }
    }

    public final void startForegroundService(long startToken) {
        // The start token from beginStart travels in the intent. This lets the service's
        // acquisition be matched to the pending start that is waiting to reply.
        Intent intent = new Intent(
                appContext,
                TrailRelayForegroundService.class
        ).setAction(
                "com.velsatix.trail_relay.action.START_ACQUIRING"
        ).putExtra(
                "com.velsatix.trail_relay.extra.START_TOKEN",
                startToken
        );
        PermissionChecker.startForegroundService(appContext, intent);
    }

    public final void stopTracking(boolean retainUnackedLocations) {
        TrailRelay relay = TrailRelay.INSTANCE;
        // The pending start is abandoned first, so anything waiting on beginStart gets its failure
        // before the runtime is reset underneath it.
        relay.abandonStart(null, "tracking_stopped", "Tracking stopped before foreground acquisition completed");
        TrailRelay.generationGate.disarm();
        synchronized (relay) {
            TrailRelay.stationaryProbe = null;
        }
        // When retainUnackedLocations is true, the stored location rows survive the reset so that
        // handleStopTracking can drain them after this method returns.
        relay.resetRuntime();
        if (!retainUnackedLocations) {
            relay.clearObservations();
        }
        new MatcherState(appContext).cancelAll();
        TrailRelayActivityProvider.INSTANCE.stop(appContext);
        CommonInitializer.INSTANCE.stop();
        ForegroundGuard.INSTANCE.reset();
        // commit writes synchronously, so a store.load made right after this call no longer finds
        // a session envelope.
        store.prefs.edit().clear().commit();
        SupervisorMethodCodec.INSTANCE.stopSupervisor(appContext, "tracking_stopped");
        // Both tracking notifications are cancelled and the shift-card preferences are cleared, so
        // nothing from the ended session remains visible.
        NotificationManager attentionManager = appContext.getSystemService(NotificationManager.class);
        if (attentionManager != null) {
            attentionManager.cancel(TRACKING_ATTENTION_NOTIFICATION_ID);
        }
        NotificationManager shiftCardManager = appContext.getSystemService(NotificationManager.class);
        if (shiftCardManager != null) {
            shiftCardManager.cancel(SHIFT_CARD_NOTIFICATION_ID);
        }
        appContext.getSharedPreferences("trail_relay_shift_card", Context.MODE_PRIVATE).edit().clear().apply();
        // The service is stopped last, after all runtime state and preferences it might read have
        // been cleared.
        appContext.stopService(new Intent(appContext, TrailRelayForegroundService.class));
    }

    /**
     * Takes the runtime over for this engine. While a boot runtime owns it, a
     * handoff lease is requested and the boot engine is asked to quiesce.
     */
    public final void requestTakeover(final ResultCallback result, final long deadlineMs, final Object token) {
        // A call from a detached or replaced attach is dropped without a reply. This includes
        // retries queued by TakeoverRetry before a detach.
        if (!isActiveToken(token)) {
            return;
        }
        final TrailRelay relay = TrailRelay.INSTANCE;
        OwnerToken outcome = relay.currentOwner();
        // No owner at all. If a boot owner is still stopping, the call is retried every 50 ms on
        // the main looper until the deadline on the elapsed-realtime clock. With the 15 s deadline
        // from onMethodCall this is at most about 300 polls before takeover_timeout.
        if (outcome == null) {
            final OwnerToken stopping;
            synchronized (relay) {
                stopping = TrailRelay.stoppingOwner;
            }
            if (stopping != null) {
                if (SystemClock.elapsedRealtime() >= deadlineMs) {
                    result.error(
                            "takeover_timeout",
                            "Boot reconciliation did not reach a terminal state in time",
                            null
                    );
                    return;
                }
                new Handler(
                        Looper.getMainLooper()
                ).postDelayed(
                        new TakeoverRetry(this, result, deadlineMs, token, 3),
                        50L
                );
                return;
            }
            // No owner and nothing stopping, so this engine claims ownership as "ui" and the reply
            // carries claimOwner's result.
            result.success(relay.claimOwner("ui", engineId));
            return;
        }
        // This engine already owns the runtime as "ui", so the takeover succeeds at once.
        if (outcome.kind.equals("ui") && Equality.areEqual(outcome.owner, engineId)) {
            result.success(Boolean.TRUE);
            return;
        }
        // Only a boot owner can hand over. A runtime owned by any other kind of owner is refused.
        if (!outcome.kind.equals("boot")) {
            result.error(
                    "takeover_unavailable",
                    "Runtime is owned by another engine",
                    null
            );
            return;
        }

        long nowMs = System.currentTimeMillis();
        BootLease lease = null;
        // The owner is read again under the lock because it may have changed since currentOwner
        // was called. If it is no longer the boot owner, lease stays null and the call fails
        // below.
        synchronized (relay) {
            final OwnerToken bootOwner = TrailRelay.owner;
            if (
                    bootOwner != null &&
                            bootOwner.kind.equals("boot")
            ) {
                lease = TrailRelay.pendingLease;
                if (lease != null) {
                    // Only the engine that requested the existing lease may reuse it.
                    if (!Equality.areEqual(lease.requesterId, engineId)) {
                        lease = null;
                    }
                } else {
                    // The new lease records a random id, the boot owner it targets, this engine as
                    // requester, and the wall-clock request time. It is published in pendingLease
                    // for the boot side to see.
                    lease = new BootLease(
                            UUID.randomUUID().toString(),
                            bootOwner.owner,
                            engineId,
                            nowMs
                    );
                    TrailRelay.pendingLease = lease;
                }
            }
        }
        if (lease == null) {
            result.error(
                    "takeover_unavailable",
                    "Unable to request a handoff lease",
                    null
            );
            return;
        }
        // The boot runtime is reached through this method channel. When it is missing, the lease
        // just created or reused is released so it does not block later takeovers.
        MethodChannelHelper recovery = TrailRelay.bootChannel;
        if (recovery == null) {
            relay.releaseLease(lease.id);
            result.error(
                    "takeover_failed",
                    "Boot runtime is unreachable",
                    null
            );
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        final CompletionFlag completed = new CompletionFlag();
        final Ref timeoutRunnable = new Ref();
        final Ref cancel = new Ref();
        // The Ref holders let the cancel handle, the timeout and the callback refer to each other,
        // and to their own holders, before all of them exist.
        cancel.value = new TakeoverCancel(lease, completed, handler, timeoutRunnable, this, cancel);
        TakeoverTimeout timeout = new TakeoverTimeout(result, lease, completed, timeoutRunnable, cancel, handler, this, token);
        timeoutRunnable.value = timeout;
        pendingTakeover = (Cancellable) cancel.value;
        // The boot engine has 15 seconds to answer quiesceForTakeover. After that TakeoverTimeout
        // replies, unless the completion flag has already been set.
        handler.postDelayed(timeout, 15_000L);
        recovery.invokeMethod(
                "quiesceForTakeover",
                null,
                new TakeoverCallback(result, lease, completed, cancel, timeoutRunnable, handler, this, token)
        );
    }

    public final void applyPolicy(MethodCall call, final ResultCallback result) {
        // Every argument except profile is required. A null or empty accuracy string is rejected
        // together with the missing numbers.
        Number generationArg = (Number) call.argument("sessionGeneration");
        Long generation = generationArg != null ? generationArg.longValue() : null;
        Number policyRevisionArg = (Number) call.argument("policyRevision");
        Long policyRevision = policyRevisionArg != null ? policyRevisionArg.longValue() : null;
        Boolean awake = (Boolean) call.argument("acquisitionAwake");
        Number intervalArg = (Number) call.argument("intervalMs");
        Long interval = intervalArg != null ? intervalArg.longValue() : null;
        Number distanceArg = (Number) call.argument("distanceFilterMeters");
        Double distance = distanceArg != null ? distanceArg.doubleValue() : null;
        String accuracy = (String) call.argument("accuracy");
        if (generation == null || policyRevision == null || awake == null || interval == null || distance == null || accuracy == null || accuracy.length() == 0) {
            result.error("invalid_argument", "applyTrackingPolicy requires sessionGeneration, policyRevision, acquisitionAwake, intervalMs, distanceFilterMeters and accuracy", null);
            return;
        }
        TrailRelay relay = TrailRelay.INSTANCE;
        // When the watchdog does not accept this generation, the call succeeds without forwarding
        // or recording the policy.
        if (!TrailRelay.generationGate.isForwardable(generation)) {
            result.success(null);
            return;
        }
        SessionRecord r = store.loadSession();
        String profileArg = (String) call.argument("profile");
        String profile = profileArg == null ? "unknown" : profileArg;
        // The policy is recorded only when a session exists and either acquisition is awake or the
        // profile is not "stationary". For example, awake=false with profile "stationary" is not
        // recorded but is still sent to the service.
        if (r != null && (awake || !profile.equals("stationary"))) {
            relay.recordPolicy(r.sessionId, generation, profile, awake);
        }
        // The service receives every policy value. The session id is null when no envelope is
        // stored.
        Intent intent = new Intent(appContext, TrailRelayForegroundService.class)
                .setAction("com.velsatix.trail_relay.action.APPLY_POLICY")
                .putExtra("com.velsatix.trail_relay.extra.SESSION_GENERATION", generation.longValue())
                .putExtra("com.velsatix.trail_relay.extra.POLICY_REVISION", policyRevision.longValue())
                .putExtra("com.velsatix.trail_relay.extra.AWAKE", awake.booleanValue())
                .putExtra("com.velsatix.trail_relay.extra.INTERVAL_MS", interval.longValue())
                .putExtra("com.velsatix.trail_relay.extra.DISTANCE_METERS", distance.doubleValue())
                .putExtra("com.velsatix.trail_relay.extra.ACCURACY", accuracy)
                .putExtra("com.velsatix.trail_relay.extra.PROFILE", profile)
                .putExtra(
                        "com.velsatix.trail_relay.extra.SESSION_ID",
                        r != null ? r.sessionId : null
                );
        PermissionChecker.startForegroundService(appContext, intent);
        result.success(null);
    }

    public final void armScheduledWake(final MethodCall call, final ResultCallback result) {
        final String sessionId = (String) call.argument("sessionId");
        final Number generationArg = (Number) call.argument("sessionGeneration");
        final Long generation = generationArg != null ? generationArg.longValue() : null;
        final String sessionKind = (String) call.argument("sessionKind");
        final String deviceClass = (String) call.argument("deviceClass");
        final Number dueAtArg = (Number) call.argument("dueAtMs");
        final Long dueAt = dueAtArg != null ? dueAtArg.longValue() : null;
        final Number requestedAtArg = (Number) call.argument("requestedAtMs");
        final Long requestedAt = requestedAtArg != null ? requestedAtArg.longValue() : null;
        // Every value is required, and the generation must be positive. Due and request times are
        // only checked for presence.
        if (
                sessionId == null || sessionId.length() == 0
                        || generation == null
                        || generation <= 0L
                        || sessionKind == null || sessionKind.length() == 0
                        || deviceClass == null || deviceClass.length() == 0
                        || dueAt == null || requestedAt == null
        ) {
            result.error("invalid_argument", "scheduledWake.arm requires sessionId, sessionGeneration, sessionKind, deviceClass, dueAtMs and requestedAtMs", null);
            return;
        }
        SharedPreferences prefs = scheduledCallbackRegistry.prefs;
        // contains is checked so that a missing key is told apart from a stored handle of 0, which
        // would otherwise come back as the default.
        Long host = prefs.contains("host_callback_handle")
                ? prefs.getLong("host_callback_handle", 0L)
                : null;
        Long entrypoint = prefs.contains("entrypoint_handle")
                ? prefs.getLong("entrypoint_handle", 0L)
                : null;
        // Without both registered handles the wake is not armed. The reply is false and not an
        // error.
        if (host == null || entrypoint == null) {
            result.success(Boolean.FALSE);
            return;
        }
        // Delay until the due time, at least 1 ms. For example, a due time 1000 ms in the past
        // gives max(max(-1000, 0), 1) = 1 ms, and one 30 s ahead gives 30000 ms.
        long delay = Math.max(Math.max(dueAt - System.currentTimeMillis(), 0L), 1L);
        // Only the host handle is passed to the scheduler. The entrypoint handle is only checked
        // for presence above.
        nativeScheduler.arm(
                sessionId,
                generation,
                sessionKind,
                deviceClass,
                dueAt,
                requestedAt,
                host,
                delay
        );
        result.success(Boolean.TRUE);
    }

    public final void endBreak(final ResultCallback result) {
        // Without a stored envelope there is nothing to resume, so the watchdog is disarmed and
        // the call fails.
        SessionRecord r = store.loadSession();
        if (r == null) {
            TrailRelay.generationGate.disarm();
            result.error("missing_recovery", "No persisted session envelope to resume", null);
            return;
        }
        TrailRelay relay = TrailRelay.INSTANCE;
        // beginStart takes the result. On success no reply is sent here; the reply comes later
        // through the pending start or through failStart.
        final Long resumeToken = relay.beginStart(result, engineId, new PendingStartFactory(23));
        if (resumeToken == null) {
            result.error(
                    "start_in_progress",
                    "A foreground start is already pending",
                    null
            );
            return;
        }
        // The session is unpaused and the watchdog armed with the stored generation before the
        // service is asked to start acquiring.
        store.setPaused(false);
        TrailRelay.generationGate.arm(r.generation);
        try {
            startForegroundService(resumeToken);
        } catch (RuntimeException error) {
            String message = error.getMessage();
            // A service that cannot start fails the pending start under this token, so the waiting
            // result gets the error.
            TrailRelay.INSTANCE.failStart(
                    "break_end_failed",
                    resumeToken,
                    message == null
                            ? "Unable to restart foreground service"
                            : message
            );
        }
    }

    public final void cancelStationaryProbe(MethodCall call, final ResultCallback result) {
        final String sessionId = (String) call.argument("sessionId");
        final Number generationArg = (Number) call.argument("sessionGeneration");
        final Long generation = generationArg != null ? generationArg.longValue() : null;
        // A missing or blank session id, or a missing or non-positive generation, is rejected.
        // Otherwise the probe for that pair is cancelled and the call succeeds.
        if (sessionId == null || TextOps.isBlank(sessionId) || generation == null || generation <= 0L) {
            result.error("invalid_argument", "stationaryProbe.cancel requires sessionId and generation", null);
            return;
        }
        stationaryProbeScheduler.cancel(generation, sessionId);
        result.success(null);
    }

    /** Clears the persisted session envelope and the native runtime state tied to it. */
    public final void clearRecovery(final ResultCallback result) {
        // Compared with stopTracking, this keeps the foreground service, activity monitoring and
        // the notifications. It does clear the stored observations unconditionally.
        store.prefs.edit().clear().commit();
        SupervisorMethodCodec.INSTANCE.stopSupervisor(appContext, "recovery_snapshot_cleared");
        TrailRelay relay = TrailRelay.INSTANCE;
        synchronized (relay) {
            TrailRelay.stationaryProbe = null;
        }
        relay.resetRuntime();
        relay.clearObservations();
        new MatcherState(appContext).cancelAll();
        result.success(null);
    }

    /**
     * Stops tracking when the persisted session matches either a local session
     * id or its server reference.
     */
    public final void stopIfSessionMatches(final MethodCall call, final ResultCallback result) {
        // Blank ids are dropped before matching. A null or empty list gives an empty set, and then
        // nothing is stopped.
        List rawIds = (List) call.argument("sessionIds");
        Set candidates;
        if (rawIds != null) {
            ArrayList filtered = new ArrayList<>();
            for (Object id : rawIds) {
                if (!TextOps.isBlank((String) id)) {
                    filtered.add(id);
                }
            }
            candidates = CollectionOps.toSet(filtered.toArray());
        } else {
            candidates = null;
        }
        if (candidates == null) candidates = EmptySet.INSTANCE;
        SessionRecord session = store.loadSession();
        // The session matches by its local id or its server reference. For example, with ids ["",
        // "srv-9"], a session with id "a1" and server reference "srv-9" is stopped and the reply
        // is true.
        if (session != null && !candidates.isEmpty()) {
            if (!candidates.contains(session.sessionId)) {
                String serverReference = session.serverReference;
                if (serverReference == null || !candidates.contains(serverReference)) {
                    result.success(Boolean.FALSE);
                    return;
                }
            }
            RemoteLogger.log(LogLevel.INFO, "SESSION", "Stopping native tracking after authoritative remote end", "remote_end_stop", EmptyMap.INSTANCE, null);
            // Stopping here discards unacknowledged locations, because retainUnackedLocations is
            // false.
            stopTracking(false);
            result.success(Boolean.TRUE);
            return;
        }
        result.success(Boolean.FALSE);
    }

    public final void getNativeDiagnostics(final ResultCallback result) {
        result.success(TrailRelayNativeDiagnostics.instance.snapshot(appContext, store));
    }

    public final void getRecoverySnapshot(final ResultCallback result) {
        SessionRecord r = store.loadSession();
        Object payload = null;
        if (r != null) {
            // The stored profile JSON is turned into a map. If parsing fails, the raw JSON string
            // is sent in its place. A null envelope gives a null payload.
            Object reportingProfile = r.reportingProfileJson;
            if (reportingProfile != null) {
                try {
                    reportingProfile = JsonUtil.toMap(new JSONObject(r.reportingProfileJson));
                } catch (Exception ignored) {
                }
            }
            payload = MapUtil.mapOf(
                    new JsonField("sessionId", r.sessionId),
                    new JsonField("kind", r.kind),
                    new JsonField("startedAtMs", r.startedAtMs),
                    new JsonField("serverReference", r.serverReference),
                    new JsonField("paused", r.paused),
                    new JsonField("reportingProfile", reportingProfile)
            );
        }
        result.success(payload);
    }

    /**
     * Opens the system battery-optimization settings screen. Replies true if
     * the screen was started.
     */
    public final void openBatterySettings(
            ResultCallback result
    ) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The reply is false when no activity handles the settings intent or when starting it
        // throws. Only a started screen gives true.
        if (intent.resolveActivity(appContext.getPackageManager()) == null) {
            result.success(Boolean.FALSE);
            return;
        }
        try {
            appContext.startActivity(intent);
            result.success(Boolean.TRUE);
        } catch (Exception e) {
            result.success(Boolean.FALSE);
        }
    }

    public final void registerScheduledCallback(final MethodCall call, final ResultCallback result) {
        final Number hostArg = (Number) call.argument("hostCallbackHandle");
        final Long host = hostArg != null ? hostArg.longValue() : null;
        final Number entrypointArg = (Number) call.argument("entrypointHandle");
        final Long entrypoint = entrypointArg != null ? entrypointArg.longValue() : null;
        SharedPreferences.Editor editor = scheduledCallbackRegistry.prefs.edit();
        // A null argument removes the stored handle and a number replaces it. Each key is handled
        // on its own.
        if (host == null) {
            editor.remove("host_callback_handle");
        } else {
            editor.putLong("host_callback_handle", host);
        }
        if (entrypoint == null) {
            editor.remove("entrypoint_handle");
        } else {
            editor.putLong("entrypoint_handle", entrypoint);
        }
        editor.apply();
        // Clearing the host handle also cancels the scheduled wake for the stored session, because
        // a wake without a host handle cannot be armed again.
        if (host == null) {
            SessionRecord session = store.loadSession();
            if (session != null) {
                nativeScheduler.cancel(session.generation, session.sessionId);
            }
        }
        result.success(null);
    }

    @Override
    public void onAttachedToEngine(
            FlutterPluginBinding binding
    ) {
        // A new token is created first, so work still running from an earlier attach sees itself
        // as inactive.
        engineToken = new Object();
        detached = false;
        // Detach shuts the executor down, so a re-attach needs a new one before log tasks can run.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        final Object attachToken = engineToken;
        appContext = binding.applicationContext;
        RemoteLogger.init(appContext);
        store = new SessionStore(appContext);
        TrailRelay relay = TrailRelay.INSTANCE;
        // The relay is initialized and restored before any channel handler is installed, so
        // incoming calls find the runtime already set up.
        relay.initialize(appContext);
        relay.restore(appContext);
        secureCredentialStore = new TrailRelaySecureCredentialStore(appContext);
        CallbackRegistry bootRegistry = new CallbackRegistry(appContext, 1);
        callbackRegistry = bootRegistry;
        // Keep the boot receiver enabled only while boot recovery is configured.
        SharedPreferences bootPrefs = bootRegistry.prefs;
        // contains is checked so that a missing handle is told apart from a stored handle of 0.
        Long bootHandle = !bootPrefs.contains("boot_reconciliation_callback_handle") ? null
                : bootPrefs.getLong("boot_reconciliation_callback_handle", 0L);
        boolean bootEnabled = bootRegistry.prefs.getBoolean("boot_recovery_enabled", false);
        boolean receiverWanted = bootEnabled && bootHandle != null;
        PackageManager packageManager = appContext.getPackageManager();
        boolean receiverEnabled = packageManager.getComponentEnabledSetting(
                new ComponentName(appContext, TrailRelayBootReceiver.class)
        ) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        // The receiver's enabled state is changed only when it differs from the wanted state. For
        // example, a stored flag of true with no handle gives a wanted state of false, so the
        // receiver is disabled.
        if (receiverEnabled != receiverWanted) {
            packageManager.setComponentEnabledSetting(
                    new ComponentName(appContext, TrailRelayBootReceiver.class),
                    receiverWanted
                            ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
        }
        // A stored enabled flag without a handle is reset to false, so prefs and receiver state
        // agree after attach.
        if (!receiverWanted && bootEnabled) {
            bootRegistry.prefs.edit().putBoolean("boot_recovery_enabled", false).commit();
        }
        scheduledCallbackRegistry = new CallbackRegistry(
                appContext,
                2
        );
        nativeScheduler = new WakeScheduler(appContext);
        stationaryProbeScheduler = new MatcherState(appContext);

        methodChannel = new MethodChannelHelper(binding.binaryMessenger, CHANNEL);
        // Both method channels share this handler and the attach token, so calls on either channel
        // are tied to this attach.
        PipelineCaptureHandler handler = new PipelineCaptureHandler(18, this, attachToken);
        methodChannel.setMethodCallHandler(handler);
        logMethodChannel = new MethodChannelHelper(binding.binaryMessenger, LOG_CHANNEL);
        logMethodChannel.setMethodCallHandler(handler);
        logEventChannel = new EventChannelHelper(binding.binaryMessenger, LOG_EVENT_CHANNEL);
        logEventChannel.setStreamHandler(new EventStreamHandler(this, attachToken, 2));
        eventChannel = new EventChannelHelper(binding.binaryMessenger, EVENT_CHANNEL);
        // The two event handlers differ only by kind, 0 for location events and 1 for activity
        // events, and both capture this attach's token.
        eventChannel.setStreamHandler(new EventStreamHandler(this, attachToken, 0));
        activityEventChannel =
                new EventChannelHelper(binding.binaryMessenger, ACTIVITY_EVENT_CHANNEL);
        activityEventChannel.setStreamHandler(new EventStreamHandler(this, attachToken, 1));
    }

    @Override
    public void onDetachedFromEngine(
            FlutterPluginBinding binding
    ) {
        // Marked detached and given a new token first, so callbacks still running from this attach
        // stop replying from here on.
        detached = true;
        engineToken = new Object();
        final Cancellable pending = pendingTakeover;
        if (pending != null) {
            pending.cancel();
        }
        pendingTakeover = null;
        final CallbackHandler listener = logListener;
        if (listener != null) {
            RemoteLogger.listeners.remove(listener);
        }
        logListener = null;
        final TrailRelay relay = TrailRelay.INSTANCE;
        // The owner is read before the engine is released, so the method can tell whether this
        // engine owned tracking as "ui" when the detach began.
        final OwnerToken activeBeforeDetach = relay.currentOwner();
        boolean retainedForResume = false;
        final boolean detachRequiresTeardown =
                activeBeforeDetach != null
                        && activeBeforeDetach.kind.equals("ui")
                        && Equality.areEqual(activeBeforeDetach.owner, engineId);
        relay.abandonStart(
                engineId,
                "engine_detached",
                "Flutter engine detached before foreground acquisition completed"
        );
        // Revoke future result delivery from the secure store, then discard its queued work.
        secureCredentialStore.closed = true;
        // The credential store is closed before its worker is stopped with shutdownNow, so queued
        // credential work is dropped and anything that still finishes delivers no result.
        secureCredentialStore.executor.shutdownNow();
        // shutdown lets queued log tasks still run, but the token they captured is now stale.
        executor.shutdown();
        methodChannel.setMethodCallHandler(null);
        logMethodChannel.setMethodCallHandler(null);
        logEventChannel.setStreamHandler(null);
        eventChannel.setStreamHandler(null);
        activityEventChannel.setStreamHandler(null);
        relay.clearEngineIntent(
                engineId
        );
        relay.releaseEngine(
                engineId
        );
        // The owner is read again after release. Recovery is requested only when this engine still
        // owns the runtime as "ui" and the relay has retained its session.
        final OwnerToken activeAfterDetach = relay.currentOwner();
        final boolean uiOwnedTrackingAtDetach =
                Equality.areEqual(activeAfterDetach != null ? activeAfterDetach.kind : null, "ui")
                        && Equality.areEqual(activeAfterDetach.owner, engineId);
        final boolean sessionRetained = relay.hasRetainedSession(engineId);
        if (uiOwnedTrackingAtDetach && sessionRetained) {
            RemoteLogger.log(LogLevel.WARNING, "RECOVERY", "Interactive engine detached during an active tracking session",
                    "ui_engine_detached", EmptyMap.INSTANCE, null);
            retainedForResume = PlatformBridge.startRecoveryIfNeeded(
                    appContext,
                    "ui_engine_detached",
                    null
            );
        }
        // Activity monitoring is torn down only when this engine owned tracking at detach and
        // recovery did not take over the session. When retainedForResume is true, the monitoring
        // keeps running.
        if (detachRequiresTeardown && !retainedForResume) {
            TrailRelayActivityProvider.INSTANCE.stop(appContext);
            ActivitySensors.stop();
            CommonInitializer.INSTANCE.stop();
        }
    }

    public final void resumeAfterReconciliation(MethodCall call, final ResultCallback result) {
        Number generationArg = (Number) call.argument("generation");
        Long generation = generationArg != null ? generationArg.longValue() : null;
        if (generation == null || generation <= 0L) {
            result.error("invalid_argument", "generation must be a positive integer", null);
            return;
        }
        SessionRecord r = store.loadSession();
        if (r == null) {
            TrailRelay.generationGate.disarm();
            result.error("missing_recovery", "No persisted session envelope to resume", null);
            return;
        }
        final TrailRelay relay = TrailRelay.INSTANCE;
        boolean sleeping = false;
        // Sleep is kept only when the caller asks for it and the runtime reports an active
        // foreground and sleep eligibility.
        if (Equality.areEqual(call.argument("preserveStationarySleep"), Boolean.TRUE)
                && TrailRelay.serviceRunning && TrailRelay.sleepEligible) {
            boolean restored = false;
            synchronized (relay) {
                SleepCheckpoint checkpoint = relay.stationaryCheckpoint(r.sessionId);
                if (checkpoint != null) {
                    // The in-memory checkpoint is rewritten with the new generation under the
                    // relay lock, so the probe follows the resumed generation.
                    TrailRelay.stationaryProbe = new SleepCheckpoint(checkpoint.sessionId, generation);
                    restored = true;
                }
            }
            if (restored) {
                sleeping = true;
            } else {
                // With no in-memory checkpoint, sleep continues only when the persisted checkpoint
                // matches the session and its current, still unmigrated, generation.
                StationaryProbeState probe = new StationaryProbeStore(appContext).load();
                sleeping = probe != null
                        && Equality.areEqual(probe.sessionId, r.sessionId)
                        && probe.generation == r.generation;
            }
        }
        StationaryProbeState persistedCheckpoint =
                new StationaryProbeStore(appContext).load();
        if (persistedCheckpoint != null) {
            // Any persisted probe is cancelled under its old key. It is armed again under the new
            // generation only when sleep continues for the same session, keeping its due time and
            // duration.
            stationaryProbeScheduler.cancel(
                    persistedCheckpoint.generation,
                    persistedCheckpoint.sessionId
            );
            if (
                    sleeping
                            && Equality.areEqual(persistedCheckpoint.sessionId, r.sessionId)
            ) {
                stationaryProbeScheduler.arm(
                        r.sessionId,
                        generation,
                        persistedCheckpoint.dueAtMs,
                        persistedCheckpoint.probeWindowMs,
                        System.currentTimeMillis()
                );
            }
        }
        long previousGeneration = r.generation;
        long nextGeneration = generation;
        synchronized (relay) {
            ActivityBuffer buffer = TrailRelay.activityBuffer;
            if (buffer != null) {
                buffer.migrateGeneration(previousGeneration, nextGeneration);
            }
        }
        // Move stored location observations to the resumed generation.
        synchronized (relay) {
            ObservationDatabase database = TrailRelay.mailbox;
            if (database != null) {
                synchronized (database) {
                    // Rows move only between two different positive generations. For example,
                    // previous 3 and next 4 moves the rows of generation 3 to 4. After
                    // startTracking the stored generation is 0, so the first resume moves nothing.
                    if (previousGeneration > 0L && nextGeneration > 0L && previousGeneration != nextGeneration) {
                        // UPDATE OR IGNORE skips rows that would violate a constraint in the new
                        // generation, and compactGeneration then runs on the target generation.
                        database.getWritableDatabase()
                                .execSQL("UPDATE OR IGNORE location_observation SET generation = ? WHERE generation = ?",
                                new Long[]{generation, previousGeneration});
                        database.compactGeneration(nextGeneration);
                    }
                }
            }
        }
        // While sleep continues, the generations are re-armed and the reply is sent without
        // restarting the foreground service.
        if (sleeping) {
            TrailRelay.generationGate.arm(generation);
            relay.armActivityGeneration(generation);
            relay.armLocationGeneration(generation);
            store.setGeneration(generation);
            resumeReconciliation();
            result.success(null);
            return;
        }
        // Otherwise a pending start is opened. The watchdog and the generations are armed before
        // the service starts, and the reply comes through beginStart or failStart.
        final Long resumeToken = relay.beginStart(result, engineId, new PendingStartFactory(22));
        if (resumeToken == null) {
            result.error(
                    "start_in_progress",
                    "A foreground start is already pending",
                    null
            );
            return;
        }
        TrailRelay.generationGate.arm(generation);
        relay.armActivityGeneration(generation);
        relay.armLocationGeneration(generation);
        store.setGeneration(generation);
        resumeReconciliation();
        try {
            startForegroundService(resumeToken);
        } catch (RuntimeException error) {
            String message = error.getMessage();
            TrailRelay.INSTANCE.failStart(
                    "resume_failed",
                    resumeToken,
                    message == null
                            ? "Unable to restart foreground service"
                            : message
            );
        }
    }

    /** Lists stored destinations on the credential store's own worker. */
    public final void listSecureCredentials(final ResultCallback result) {
        TrailRelaySecureCredentialStore credentials = secureCredentialStore;
        // The route wraps the result and this plugin. The same route is given both to submit and
        // to the task that lists destinations.
        SecretResultRoute route = new SecretResultRoute(result, this, 7);
        credentials.submit(route, new PendingAction(19, credentials, route));
    }

    public final void readSecureCredential(MethodCall call, final ResultCallback result) {
        final String destinationId = (String) call.argument("destinationId");
        // The destination id is checked here, before any work reaches the credential store's
        // worker.
        if (!isValidDestinationId(destinationId)) {
            result.error(
                    ErrorCode.INVALID_ARGUMENT.wireName(),
                    "destinationId is invalid",
                    null
            );
            return;
        }
        TrailRelaySecureCredentialStore credentials = secureCredentialStore;
        SecretResultRoute route = new SecretResultRoute(result, this, 5);
        credentials.submit(route, new BackgroundTask(credentials, destinationId, route, 4));
    }

    public final void writeSecureCredential(MethodCall call, final ResultCallback result) {
        final String destinationId = (String) call.argument("destinationId");
        final String envelopeJson = (String) call.argument("envelopeJson");
        if (!isValidDestinationId(destinationId)) {
            result.error(
                    ErrorCode.INVALID_ARGUMENT.wireName(),
                    "destinationId is invalid",
                    null
            );
            return;
        }
        // An empty or null envelope is rejected, as is one larger than 16384 UTF-8 bytes. The size
        // is measured in bytes.
        if (
                envelopeJson == null ||
                        envelopeJson.length() == 0 ||
                        envelopeJson.getBytes(
                                TextCharsets.UTF_8
                        ).length > SECRET_BRIDGE_MAX_ENVELOPE_BYTES
        ) {
            result.error(
                    ErrorCode.INVALID_ARGUMENT.wireName(),
                    "envelopeJson is invalid or too large",
                    null
            );
            return;
        }
        TrailRelaySecureCredentialStore credentials = secureCredentialStore;
        SecretResultRoute route = new SecretResultRoute(result, this, 4);
        credentials.submit(route, new EnvelopeWriteTask(envelopeJson, credentials, destinationId, route, 4));
    }

    public final void setActiveGeneration(MethodCall call, final ResultCallback result) {
        Number generationArg = (Number) call.argument("generation");
        Long generation = generationArg != null ? generationArg.longValue() : null;
        // Generations must be positive. Zero and negative values are rejected before anything is
        // armed.
        if (generation == null || generation <= 0L) {
            result.error("invalid_argument", "generation must be a positive integer", null);
            return;
        }
        TrailRelay relay = TrailRelay.INSTANCE;
        // The watchdog and both observation generations are armed before the new generation is
        // saved in the envelope.
        TrailRelay.generationGate.arm(generation);
        relay.armActivityGeneration(generation);
        relay.armLocationGeneration(generation);
        Map generationField = Collections.singletonMap("generation", generation);
        RemoteLogger.log(LogLevel.INFO, "SESSION", "Tracking generation armed", "generation_armed", generationField, null);
        store.setGeneration(generation);
        result.success(null);
    }

    @Override
    public final void onMethodCall(
            MethodCall call,
            final ResultCallback result
    ) {
        // While detached, the call returns without any reply.
        if (detached) return;
        switch (call.method) {
            case "setActiveGeneration":
                setActiveGeneration(call, result);
                break;
            case "requestRuntimeTakeover":
                // The takeover deadline is 15 seconds ahead on the elapsed-realtime clock, so
                // changes to wall-clock time do not move it.
                requestTakeover(result, SystemClock.elapsedRealtime() + 15_000L, engineToken);
                break;
            case "stationaryProbe.cancel":
                cancelStationaryProbe(call, result);
                break;
            case "diagnostics.getTtsConfig":
                result.success(TtsController.config(appContext));
                break;
            case "getRecoverySnapshot":
                getRecoverySnapshot(result);
                break;
            case "secureCredentials.list":
                listSecureCredentials(result);
                break;
            case "secureCredentials.read":
                readSecureCredential(call, result);
                break;
            case "config":
                result.success(RemoteLogger.config.toMap());
                break;
            case "secureCredentials.write":
                writeSecureCredential(call, result);
                break;
            case "export": {
                Number days = (Number) call.argument("days");
                // Export covers 7 days when no day count is given.
                int d = days != null ? days.intValue() : 7;
                runLogTask(result, "log_export_failed", new ExportRequest(d));
                break;
            }
            case "diagnostics.openBatteryOptimizationSettings":
                openBatterySettings(result);
                break;
            case "trackingAttention.clear": {
                NotificationManager nm = appContext.getSystemService(NotificationManager.class);
                if (nm != null) {
                    nm.cancel(TRACKING_ATTENTION_NOTIFICATION_ID);
                }
                result.success(null);
                break;
            }
            case "configure": {
                final Object config = call.arguments;
                // Anything other than a map is treated as an empty configuration.
                Map configMap = config instanceof Map ? (Map) config : null;
                RemoteLogger.applyConfig(configMap == null ? EmptyMap.INSTANCE : configMap);
                result.success(null);
                break;
            }
            // The shift card is removed here because clearRecovery does not touch notifications.
            case "clearRecoverySnapshot": {
                NotificationManager nm = appContext.getSystemService(NotificationManager.class);
                if (nm != null) {
                    nm.cancel(SHIFT_CARD_NOTIFICATION_ID);
                }
                appContext.getSharedPreferences("trail_relay_shift_card", Context.MODE_PRIVATE).edit().clear().apply();
                clearRecovery(result);
                break;
            }
            case "resumeAfterReconciliation":
                resumeAfterReconciliation(call, result);
                break;
            case "diagnostics.setTtsConfig":
                setTtsConfig(call, result);
                break;
            case "diagnostics.testTts":
                speak(call, result);
                break;
            case "stopTrackingIfSessionMatches":
                stopIfSessionMatches(call, result);
                break;
            case "scheduledWake.registerCallback":
                registerScheduledCallback(call, result);
                break;
            case "scheduledWake.arm":
                armScheduledWake(call, result);
                break;
            case "getNativeDiagnostics":
                getNativeDiagnostics(result);
                break;
            case "breakEnd":
                endBreak(result);
                break;
            case "batch": {
                final Object logs = call.arguments;
                // Anything other than a list is logged as an empty batch.
                List logList = logs instanceof List ? (List) logs : null;
                RemoteLogger.logBatch(logList == null ? EmptyList.INSTANCE : logList);
                result.success(null);
                break;
            }
            case "clear":
                RemoteLogger.reset();
                result.success(null);
                break;
            case "stopTracking":
                handleStopTracking(call, result);
                break;
            case "share": {
                Number days = (Number) call.argument("days");
                int d = days != null ? days.intValue() : 7;
                String email = (String) call.argument("email");
                runLogTask(result, "log_share_failed", new ShareRequest(d, email));
                break;
            }
            case "stats":
                result.success(RemoteLogger.getStats());
                break;
            case "applyTrackingPolicy":
                applyPolicy(call, result);
                break;
            case "configureBootRecovery": {
                Boolean enabled = (Boolean) call.argument("enabled");
                Number callbackHandle = (Number) call.argument("callbackHandle");
                Long handle = callbackHandle != null ? callbackHandle.longValue() : null;
                // The enabled flag is required. The callback handle is required only when
                // enabling.
                if (enabled == null) {
                    result.error("invalid_argument", "enabled is required", null);
                    break;
                }
                if (enabled && handle == null) {
                    result.error("invalid_argument", "callbackHandle is required when boot recovery is enabled", null);
                    break;
                }
                SharedPreferences prefs = callbackRegistry.prefs;
                if (enabled) {
                    if (handle == null) {
                        Failures.fail("callbackHandle is required when boot recovery is enabled");
                        return;
                    }
                    // The handle is committed before the enabled flag, and both are committed
                    // before the receiver is enabled. A boot receiver therefore never sees the
                    // flag set without its handle.
                    prefs.edit().putLong("boot_reconciliation_callback_handle", handle).commit();
                    prefs.edit().putBoolean("boot_recovery_enabled", true).commit();
                    appContext.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(appContext, TrailRelayBootReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                    );
                } else {
                    // When disabling, the receiver is turned off before the flag and the handle
                    // are removed.
                    appContext.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(appContext, TrailRelayBootReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP
                    );
                    prefs.edit().putBoolean("boot_recovery_enabled", false).commit();
                    prefs.edit().remove("boot_reconciliation_callback_handle").commit();
                }
                result.success(null);
                break;
            }
            case "snapshot": {
                Number limit = (Number) call.argument("limit");
                // The snapshot holds 500 entries when no limit is given.
                int l = limit != null ? limit.intValue() : 500;
                result.success(RemoteLogger.recentEvents(l));
                break;
            }
            case "ackLocationObservation":
                ackLocationObservation(call, result);
                break;
            case "secureCredentials.delete": {
                final String destinationId = (String) call.argument("destinationId");
                if (!isValidDestinationId(destinationId)) {
                    result.error(
                            ErrorCode.INVALID_ARGUMENT.wireName(),
                            "destinationId is invalid",
                            null
                    );
                    break;
                }
                TrailRelaySecureCredentialStore credentials = secureCredentialStore;
                SecretResultRoute route = new SecretResultRoute(result, this, 6);
                credentials.submit(route, new BackgroundTask(credentials, destinationId, route, 5));
                break;
            }
            case "scheduledWake.cancel": {
                String sessionId = (String) call.argument("sessionId");
                Number generationArg = (Number) call.argument("sessionGeneration");
                Long generation = generationArg != null ? generationArg.longValue() : null;
                // Only presence is checked. Any generation is accepted here, including zero or a
                // negative value.
                if (sessionId == null || sessionId.length() == 0 || generation == null) {
                    result.error("invalid_argument", "scheduledWake.cancel requires sessionId and sessionGeneration", null);
                    break;
                }
                nativeScheduler.cancel(generation, sessionId);
                result.success(null);
                break;
            }
            case "shiftCard.addPosition": {
                Number latitudeArg = (Number) call.argument("latitude");
                Double latitude = latitudeArg != null ? latitudeArg.doubleValue() : null;
                Number longitudeArg = (Number) call.argument("longitude");
                Double longitude = longitudeArg != null ? longitudeArg.doubleValue() : null;
                // Missing coordinates are ignored and the call still succeeds. The accuracy value
                // is optional.
                if (latitude != null && longitude != null) {
                    Number accuracy = (Number) call.argument("accuracy");
                    // When the position is added, the running service reposts its notification
                    // with its current text. Nothing is reposted when no service instance exists
                    // or its text is null.
                    if (NotificationChannelHelper.addPosition(appContext, latitude, longitude,
                            accuracy != null ? Double.valueOf(accuracy.doubleValue()) : null)) {
                        TrailRelayForegroundService svc = TrailRelayForegroundService.liveInstance;
                        if (svc != null) {
                            String text = svc.notificationText;
                            if (text != null) svc.startForegroundWithNotification(text);
                        }
                    }
                }
                result.success(null);
                break;
            }
            case "ackActivityObservation": {
                final String observationId = (String) call.argument("observationId");
                final Number generation = (Number) call.argument("generation");
                final Long activeGeneration = generation != null ? generation.longValue() : null;
                if (observationId == null || TextOps.isBlank(observationId) || activeGeneration == null || activeGeneration <= 0L) {
                    result.error("invalid_argument", "observationId and positive generation are required", null);
                    break;
                }
                boolean removed;
                final TrailRelay relay = TrailRelay.INSTANCE;
                // Locks are taken in the same order as for location acks, relay first and then
                // buffer. The list is read, filtered and written back only when an entry was
                // removed.
                synchronized (relay) {
                    ActivityBuffer buf = TrailRelay.activityBuffer;
                    if (buf != null) {
                        synchronized (buf) {
                            final ArrayList pending = buf.read();
                            removed = ListOps.removeAll(
                                    pending,
                                    new ObservationPredicate(observationId, activeGeneration.longValue())
                            );
                            if (removed) buf.write(pending);
                        }
                    } else {
                        removed = false;
                    }
                    if (removed) {
                        // A successful removal updates lastEventId with the current wall-clock
                        // time.
                        TrailRelay.lastObservationAcknowledgedAtMs =
                                System.currentTimeMillis();
                    }
                }
                result.success(removed);
                break;
            }
            case "stationaryProbe.getDueAt": {
                final String sessionId = (String) call.argument("sessionId");
                final Number generationArg = (Number) call.argument("sessionGeneration");
                final Long generation = generationArg != null ? generationArg.longValue() : null;
                StationaryProbeState checkpoint = new StationaryProbeStore(appContext).load();
                Object dueAt = null;
                if (checkpoint != null) {
                    Long checkpointDueAt = checkpoint.dueAtMs;
                    // The due time is returned only when the persisted checkpoint matches both the
                    // session id and the generation. It is null otherwise, including when either
                    // argument is missing.
                    if (sessionId != null && generation != null
                            && Equality.areEqual(checkpoint.sessionId, sessionId)
                            && checkpoint.generation == generation.longValue()) {
                        dueAt = checkpointDueAt;
                    }
                }
                result.success(dueAt);
                break;
            }
            case "requestFreshFix": {
                Number timeout = (Number) call.argument("timeoutMs");
                // The timeout is 8 seconds when not given.
                long timeoutMs = timeout != null ? timeout.longValue() : 8_000L;
                Number accuracy = (Number) call.argument("maxAccuracyMeters");
                double threshold;
                if (accuracy != null) {
                    double requested = accuracy.doubleValue();
                    // Only a finite, positive accuracy limit is accepted.
                    Double maxAccuracy = requested;
                    // Rejects NaN, infinities, zero and negative values. For example, 20 gives
                    // 20.0, while NaN or -5 falls back to 50.0.
                    if (!(Math.abs(requested) <= Double.MAX_VALUE) || !(requested > 0.0)) {
                        maxAccuracy = null;
                    }
                    threshold = maxAccuracy != null ? maxAccuracy : 50.0;
                } else {
                    threshold = 50.0;
                }
                // Without fine location the call fails, reporting approximate_only when only
                // coarse location is granted and permission_denied otherwise.
                if (PermissionChecker.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    result.error(
                            PermissionChecker.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    ? "approximate_only"
                                    : "permission_denied",
                            "ACCESS_FINE_LOCATION is not granted",
                            null
                    );
                    break;
                }
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(appContext);
                Looper looper = Looper.getMainLooper();
                final Handler h = new Handler(looper);
                final CompletionFlag done = new CompletionFlag();
                final Ref callbackRef = new Ref();
                // The timeout, the location callback and the completion listener share the done
                // flag, the handler and the callback holder, so whichever finishes first replies.
                final FreshFixTimeout fixTimeout = new FreshFixTimeout(done, h, callbackRef, client, result, this, 1);
                callbackRef.value = new FreshFixLocationCallback(this, threshold, done, h, callbackRef, client, result);
                long minUpdateIntervalMs = Math.min(0L, 500L);
                long maxUpdateDelayMs = Math.max(0L, 500L);
                // High accuracy, with a 500 ms interval. The request's duration is
                // set to timeoutMs, so updates end on their own as well; the builder rejects a
                // duration that is not positive.
                LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 500L)
                        .setMinUpdateIntervalMillis(minUpdateIntervalMs)
                        .setMaxUpdateDelayMillis(maxUpdateDelayMs)
                        .setDurationMillis(timeoutMs)
                        .setWaitForAccurateLocation(true)
                        .build();
                // Posted with the location callback as its token, so deliverFreshFix can remove it
                // by that token.
                h.postAtTime(fixTimeout, callbackRef.value, SystemClock.uptimeMillis() + timeoutMs);
                client.requestLocationUpdates(request, (LocationCallback) callbackRef.value, Looper.getMainLooper())
                        .addOnCompleteListener(new FreshFixCompleteListener(done, h, callbackRef, client, result, this));
                break;
            }
            case "startActivityMonitoring": {
                Number generationArg = (Number) call.argument("sessionGeneration");
                Long generation = generationArg != null ? generationArg.longValue() : null;
                if (generation == null || generation <= 0L) {
                    result.error("invalid_argument", "sessionGeneration must be a positive integer", null);
                    break;
                }
                final TrailRelayActivityProvider provider = TrailRelayActivityProvider.INSTANCE;
                // The activity provider is started for every call, but sensors and power monitors
                // are rebuilt only when the generation changes.
                provider.start(appContext, generation, new LineWriterAction(generation, 20));

                // Step detector and significant-motion sensors for this generation.
                long sensorGeneration = generation;
                Long currentSensorGeneration = ActivitySensors.activeGeneration;
                // Calling again with the same generation keeps the existing sensor registrations.
                // A new generation stops them and registers new ones.
                if (currentSensorGeneration == null || currentSensorGeneration.longValue() != sensorGeneration) {
                    ActivitySensors.stop();
                    Object sensorService = appContext.getSystemService(Context.SENSOR_SERVICE);
                    SensorManager sensorManager = sensorService instanceof SensorManager
                            ? (SensorManager) sensorService
                            : null;
                    if (sensorManager != null) {
                        ActivitySensors.activeGeneration = generation;
                        ActivitySensors.appContext = appContext.getApplicationContext();
                        ActivitySensors.sensorManager = sensorManager;
                        // Long.MIN_VALUE means no step has been recorded yet for this generation.
                        ActivitySensors.lastStepAt = Long.MIN_VALUE;
                        Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                        if (stepDetector != null) {
                            // The boolean result of the registration is stored, so a failed
                            // registration can be told apart from a missing sensor.
                            ActivitySensors.stepDetectorRegistered = sensorManager.registerListener(
                                    ActivitySensors.stepListener, stepDetector, SensorManager.SENSOR_DELAY_NORMAL, 0);
                        }
                        Sensor significantMotion = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
                        ActivitySensors.significantMotionSensor = significantMotion;
                        if (significantMotion != null) {
                            ActivitySensors.significantMotionRequested = sensorManager.requestTriggerSensor(
                                    ActivitySensors.significantMotionListener, significantMotion);
                        }
                    }
                }

                // Battery, power-save and thermal monitoring for this generation.
                CommonInitializer monitor = CommonInitializer.INSTANCE;
                long monitoredGeneration = generation;
                // The generation check and the re-registration run under the monitor's lock, so
                // two starts cannot register receivers twice.
                synchronized (monitor) {
                    Long currentMonitorGeneration = CommonInitializer.activeGeneration;
                    if (currentMonitorGeneration == null || currentMonitorGeneration.longValue() != monitoredGeneration) {
                        monitor.stop();
                        Context applicationContext = appContext.getApplicationContext();
                        CommonInitializer.activeGeneration = generation;
                        CommonInitializer.appContext = applicationContext;
                        Object powerService = applicationContext.getSystemService(Context.POWER_SERVICE);
                        PowerManager powerManager = powerService instanceof PowerManager
                                ? (PowerManager) powerService
                                : null;
                        CommonInitializer.powerManager = powerManager;
                        BatteryListener batteryListener = new BatteryListener(monitoredGeneration);
                        CommonInitializer.batteryReceiver = batteryListener;
                        // For the sticky BATTERY_CHANGED broadcast, registerReceiver returns the
                        // current battery status. It is handed to onBatteryChanged at once, so a
                        // battery state is known before the first broadcast arrives.
                        Intent batteryStatus = PermissionChecker.registerReceiver(applicationContext, batteryListener,
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED), null, ContextCompat.RECEIVER_NOT_EXPORTED);
                        PowerSaveListener powerSaveListener = new PowerSaveListener(monitoredGeneration, applicationContext);
                        CommonInitializer.powerSaveReceiver = powerSaveListener;
                        PermissionChecker.registerReceiver(applicationContext, powerSaveListener,
                                new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED), null, ContextCompat.RECEIVER_NOT_EXPORTED);
                        monitor.onBatteryChanged(monitoredGeneration, batteryStatus);
                        // The thermal listener needs API 29. If registration throws, it is logged
                        // and the listener field is set back to null.
                        if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ThermalListener thermalListener = new ThermalListener(monitoredGeneration);
                            CommonInitializer.thermalListener = thermalListener;
                            try {
                                powerManager.addThermalStatusListener(thermalListener);
                                monitor.onThermalStatus(monitoredGeneration, powerManager.getCurrentThermalStatus());
                            } catch (RuntimeException e) {
                                Log.w("TrailRelayPowerThermal", "thermal listener unavailable", e);
                                CommonInitializer.thermalListener = null;
                            }
                        }
                    }
                }
                result.success(null);
                break;
            }
            case "trackingAttention.show": {
                TrackingNotifier.show(appContext);
                result.success(null);
                break;
            }
            case "breakStart": {
                // The envelope is marked paused first. The runtime is then torn down as in
                // stopTracking, but the envelope, the stored observations and the notifications
                // are kept so endBreak can resume.
                store.setPaused(true);
                TrailRelay relay = TrailRelay.INSTANCE;
                TrailRelay.generationGate.disarm();
                synchronized (relay) {
                    TrailRelay.stationaryProbe = null;
                }
                relay.resetRuntime();
                new MatcherState(appContext).cancelAll();
                TrailRelayActivityProvider.INSTANCE.stop(appContext);
                CommonInitializer.INSTANCE.stop();
                ForegroundGuard.INSTANCE.reset();
                SupervisorMethodCodec.INSTANCE.stopSupervisor(appContext, "break_started");
                appContext.stopService(new Intent(appContext, TrailRelayForegroundService.class));
                result.success(null);
                break;
            }
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "startTracking": {
                String sessionId = (String) call.argument("sessionId");
                String kind = (String) call.argument("kind");
                Number startedAtArg = (Number) call.argument("startedAtMs");
                Long startedAt = startedAtArg != null ? startedAtArg.longValue() : null;
                String serverReference = (String) call.argument("serverReference");
                Map reportingProfile = (Map) call.argument("reportingProfile");
                String reportingProfileJson = reportingProfile != null ? JsonUtil.toJson(reportingProfile) : null;
                // The session id and kind must be present, and startedAtMs must be positive.
                if (sessionId == null || sessionId.length() == 0 || kind == null || kind.length() == 0) {
                    RemoteLogger.log(LogLevel.WARNING, "SESSION", "Rejected tracking start with missing session identity",
                            "start_rejected", EmptyMap.INSTANCE, null);
                    result.error("invalid_argument", "sessionId and kind are required", null);
                    break;
                }
                if (startedAt == null || startedAt <= 0L) {
                    result.error("invalid_argument", "startedAtMs must be a positive integer", null);
                    break;
                }
                // A tracking start needs precise location. With only coarse location granted, the
                // error is approximate_only.
                if (PermissionChecker.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    RemoteLogger.log(LogLevel.WARNING, "PERMISSIONS",
                            "Tracking start rejected because precise location is unavailable",
                            "start_permission_denied", EmptyMap.INSTANCE, null);
                    result.error(
                            PermissionChecker.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    ? "approximate_only"
                                    : "permission_denied",
                            "ACCESS_FINE_LOCATION is not granted",
                            null
                    );
                    break;
                }
                TrailRelay relay = TrailRelay.INSTANCE;
                synchronized (relay) {
                    TrailRelay.stationaryProbe = null;
                }
                // beginStart keeps the result. The reply comes later through PendingStartFactory
                // or through failStart, and a null token means another start is pending.
                final Long startToken = relay.beginStart(result, engineId, new PendingStartFactory(21));
                if (startToken == null) {
                    RemoteLogger.log(LogLevel.WARNING, "SESSION", "Tracking start already in progress",
                            "start_in_progress", EmptyMap.INSTANCE, null);
                    result.error(
                            "start_in_progress",
                            "A foreground start is already pending",
                            null
                    );
                    break;
                }
                // The device class is taken from the profile only when it is a string.
                Object deviceClassValue = reportingProfile != null ? reportingProfile.get("deviceClass") : null;
                String deviceClass = deviceClassValue instanceof String ? (String) deviceClassValue : null;
                // The envelope is written with generation 0 and committed synchronously before the
                // service starts, so the service can read it. setActiveGeneration or a resume sets
                // the real generation later.
                store.prefs.edit().putString("session_id", sessionId)
                        .putString("kind", kind).putLong("generation", 0L)
                        .putLong("started_at_ms", startedAt)
                        .putString("server_reference", serverReference)
                        .putBoolean("paused", false)
                        .putString("reporting_profile_json", reportingProfileJson)
                        .putString("device_class_wire", deviceClass)
                        .commit();
                // The watchdog stays disarmed until a positive generation is armed.
                TrailRelay.generationGate.disarm();
                try {
                    Map kindField = Collections.singletonMap("kind", kind);
                    RemoteLogger.log(LogLevel.INFO, "SESSION", "Starting native tracking acquisition", "start_tracking",
                            kindField, null);
                    startForegroundService(startToken);
                } catch (RuntimeException error) {
                    RemoteLogger.logError(
                            "SERVICE",
                            "Native tracking acquisition failed to start",
                            "start_failed",
                            error,
                            null,
                            16
                    );
                    String message = error.getMessage();
                    TrailRelay.INSTANCE.failStart(
                            "start_failed",
                            startToken,
                            message == null
                                    ? "Unable to start foreground service"
                                    : message
                    );
                }
                break;
            }
            case "stationaryProbe.arm": {
                final String sessionId = (String) call.argument("sessionId");
                final Number generationArg = (Number) call.argument("sessionGeneration");
                final Long generation = generationArg != null ? generationArg.longValue() : null;
                final Number dueAtArg = (Number) call.argument("dueAtMs");
                final Long dueAt = dueAtArg != null ? dueAtArg.longValue() : null;
                final Number durationArg = (Number) call.argument("probeDurationMs");
                final Long durationMs = durationArg != null ? durationArg.longValue() : null;
                final SessionRecord session = store.loadSession();
                // Malformed arguments are an error. The due time and the duration must both be
                // positive.
                if (
                        sessionId == null
                                || TextOps.isBlank(sessionId)
                                || generation == null
                                || generation <= 0L
                                || dueAt == null
                                || dueAt <= 0L
                                || durationMs == null
                                || durationMs <= 0L
                ) {
                    result.error("invalid_argument", "stationaryProbe.arm requires a valid session, generation, due time and duration", null);
                    break;
                }
                // Arguments that are valid but stale, because the session is missing or paused or
                // its id or generation differs, succeed silently without arming.
                if (
                        session == null
                                || session.paused
                                || !session.sessionId.equals(sessionId)
                                || session.generation != generation.longValue()
                ) {
                    result.success(null);
                    break;
                }
                stationaryProbeScheduler.arm(sessionId, generation, dueAt, durationMs, System.currentTimeMillis());
                result.success(null);
                break;
            }
            case "stopActivityMonitoring": {
                final TrailRelayActivityProvider provider = TrailRelayActivityProvider.INSTANCE;
                provider.stop(appContext);
                ActivitySensors.stop();
                CommonInitializer.INSTANCE.stop();
                result.success(null);
                break;
            }
            case "diagnostics.speak":
                speak(call, result);
                break;
            case "shiftCard.showBreak": {
                if (NotificationChannelHelper.isCardEnabled(appContext)) {
                    NotificationManager nm = appContext.getSystemService(NotificationManager.class);
                    if (nm != null) {
                        // The notification channel is created only on API 26 and above, before the
                        // notification is built on it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ApiCompat.verifyChannelSupport();
                            nm.createNotificationChannel(ChannelFactory.breakChannel());
                        }
                        NotificationBuilder builder = new NotificationBuilder(appContext, "trail_relay_break");
                        builder.notification.icon = R.drawable.trail_relay_ic_mark;
                        builder.color = 0xFFFFB020;
                        builder.contentTitle = NotificationBuilder.limitLength(appContext.getString(R.string.trail_relay_card_on_break));
                        builder.contentText = NotificationBuilder.limitLength(appContext.getString(R.string.trail_relay_card_on_break_detail));
                        builder.contentIntent = NotificationChannelHelper.actionIntent(8830, appContext, "open");
                        String endBreakLabel = appContext.getString(R.string.trail_relay_card_end_break);
                        PendingIntent endBreakIntent = NotificationChannelHelper.actionIntent(8833, appContext, "endBreak");
                        builder.actions.add(new NotificationAction(0, endBreakLabel, endBreakIntent));
                        // Ongoing, alert only once.
                        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                        nm.notify(SHIFT_CARD_NOTIFICATION_ID, builder.build());
                    }
                }
                result.success(null);
                break;
            }
            case "drainLocationObservations": {
                Number generationArg = (Number) call.argument("generation");
                Long generation = generationArg != null ? generationArg.longValue() : null;
                if (generation == null || generation <= 0L) {
                    result.error("invalid_argument", "positive generation is required", null);
                    break;
                }
                result.success(TrailRelay.INSTANCE.drainObservations(generation));
                break;
            }
            case "getStationarySleepCheckpoint": {
                SessionRecord r = store.loadSession();
                // The in-memory checkpoint comes first. If there is none, the persisted checkpoint
                // is used only when the session is not paused and the checkpoint's session id and
                // generation match the session.
                SleepCheckpoint checkpoint = r != null
                        ? TrailRelay.INSTANCE.stationaryCheckpoint(r.sessionId)
                        : null;
                StationaryProbeState fallback = new StationaryProbeStore(appContext).load();
                if (checkpoint == null) {
                    SessionRecord current = r;
                    // When the persisted checkpoint is null, areEqual(null, sessionId) is false,
                    // so current becomes null before fallback.generation is read.
                    if (
                            current != null &&
                                    (
                                            current.paused ||
                                                    !Equality.areEqual(
                                                            fallback != null ? fallback.sessionId : null,
                                                            current.sessionId
                                                    ) ||
                                                    fallback.generation != current.generation
                                    )
                    ) {
                        current = null;
                    }
                    if (current != null) {
                        // The reply is built from the session's own id and generation, not from
                        // the persisted checkpoint.
                        checkpoint = new SleepCheckpoint(current.sessionId, current.generation);
                    }
                }
                result.success(checkpoint == null ? null : MapUtil.mapOf(
                        new JsonField("sessionId", checkpoint.sessionId),
                        new JsonField("sessionGeneration", checkpoint.generation)
                ));
                break;
            }
            default:
                result.notImplemented();
        }
    }

    public final void setTtsConfig(MethodCall call, final ResultCallback result) {
        final Object config = call.arguments;
        Map map = config instanceof Map ? (Map) config : null;
        if (map == null) {
            map = EmptyMap.INSTANCE;
        }
        final SharedPreferences preferences = appContext.getApplicationContext()
                .getSharedPreferences("trail_relay_tracking_diagnostics", Context.MODE_PRIVATE);
        // A missing or non-boolean enabled value keeps the stored setting. For example, {} with a
        // stored true stays true and may start the speech engine.
        final Object enabledValue = map.get("enabled");
        Boolean enabledArg = enabledValue instanceof Boolean ? (Boolean) enabledValue : null;
        final boolean enabled = enabledArg != null ? enabledArg : preferences.getBoolean("tts_enabled", false);
        preferences.edit().putBoolean("tts_enabled", enabled).apply();
        if (enabled) {
            Context applicationContext = appContext.getApplicationContext();
            // Start the speech engine once if it is neither ready nor starting.
            if (!TtsController.ready && !TtsController.initializing && TtsController.engine == null) {
                TtsController.initializing = true;
                TtsController.mainHandler.post(new TtsInitTask(applicationContext, 2));
            }
        } else {
            TtsController.shutdown();
        }
        result.success(TtsController.config(appContext));
    }

    public final void speak(MethodCall call, final ResultCallback result) {
        final String message = (String) call.argument("message");
        // The message must be non-blank and at most 160 UTF-16 units long.
        if (message != null && !TextOps.isBlank(message) && message.length() <= 160) {
            result.success(TtsController.speak(appContext, message));
            return;
        }
        result.error("invalid_argument", "message must contain 1 to 160 characters", null);
    }

    public final void handleStopTracking(MethodCall call, final ResultCallback result) {
        RemoteLogger.log(LogLevel.INFO, "SESSION", "Stopping native tracking", "stop_tracking", EmptyMap.INSTANCE, null);
        final boolean retain = Equality.areEqual(call.argument("retainUnackedLocations"), Boolean.TRUE);
        // The envelope is read before stopTracking clears it, so the ended generation can still be
        // reported. It is 0 when no session was stored.
        SessionRecord r = store.loadSession();
        long endedGeneration = 0L;
        if (r != null) {
            endedGeneration = r.generation;
        }
        stopTracking(retain);
        if (retain) {
            // When locations are retained, the reply carries the ended generation and the number
            // of observations drained for it. Otherwise the reply is null.
            result.success(MapUtil.mapOf(
                    new JsonField("endedGeneration", endedGeneration),
                    new JsonField("pendingLocationCount", TrailRelay.INSTANCE.drainObservations(endedGeneration).size())
            ));
            return;
        }
        result.success(null);
    }

    /**
     * A token is active only while the plugin is attached and the token is the same object as the
     * current engineToken. Any earlier attach's token fails the reference check.
     */
    public final boolean isActiveToken(Object token) {
        return !detached
                && engineToken == token;
    }
}
