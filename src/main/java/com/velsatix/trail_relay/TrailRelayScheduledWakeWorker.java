/*
 * Runs one scheduled wake for a stored session as WorkManager work. The input data is checked
 * against the stored session and the stored callback handles, and any mismatch cancels the wake.
 * On a match the worker reserves the shared evaluation lease on TrailRelay, posts a headless wake
 * task to the main thread, blocks for up to 60 seconds, then posts a cleanup task and waits up to
 * 10 more. After that it releases the lease if it still holds it. Finally it maps the callback's
 * outcome string to rescheduling, cancelling or retrying.
 */
package com.velsatix.trail_relay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DispatchTask;
import unnamed.OwnerToken;
import unnamed.CallbackRegistry;
import unnamed.WakeScheduler;
import unnamed.SessionRecord;
import unnamed.Equality;
import unnamed.TrailRelay;
import unnamed.TrailRelayHeadlessWakeTask;
import unnamed.CompletionFlag;
import unnamed.Ref;

public final class TrailRelayScheduledWakeWorker extends Worker {
    public TrailRelayScheduledWakeWorker(
        @NonNull Context appContext,
        @NonNull WorkerParameters params
    ) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Missing or invalid input returns success rather than retry, because rerunning the same
        // input data could not succeed. The generation defaults to -1, so a missing key fails the
        // positive-generation check below.
        final String sessionId = getInputData().getString("sessionId");
        if (sessionId == null) return Result.success();
        final long generation = getInputData().getLong("sessionGeneration", -1L);
        final String kind = getInputData().getString("sessionKind");
        if (kind == null) return Result.success();
        final String deviceClass = getInputData().getString("deviceClass");
        if (deviceClass == null) return Result.success();
        final long dueAtMs = getInputData().getLong("dueAtMs", 0L);
        // When requestedAtMs is absent, the time of this run stands in as the last success time
        // passed to the wake task.
        final long lastSuccessAtMs =
            getInputData().getLong("requestedAtMs", System.currentTimeMillis());
        final long entrypointHandle =
            getInputData().getLong(
                "hostCallbackHandle",
                Long.MIN_VALUE
            );
        if (generation <= 0 || entrypointHandle == Long.MIN_VALUE) return Result.success();

        final WakeScheduler handleStore =
            new WakeScheduler(getApplicationContext());
        final SharedPreferences sessionPreferences = getApplicationContext().getSharedPreferences(
            "com.velsatix.trail_relay.session_store",
            Context.MODE_PRIVATE
        );
        // The session is rebuilt from preferences only when both session_id and kind are stored;
        // otherwise it stays null and the wake is cancelled.
        SessionRecord currentSession = null;
        final String storedSessionId = sessionPreferences.getString("session_id", null);
        if (storedSessionId != null) {
            final String storedKind = sessionPreferences.getString("kind", null);
            if (storedKind != null) {
                currentSession = new SessionRecord(
                    storedSessionId,
                    storedKind,
                    sessionPreferences.getLong("generation", 0L),
                    sessionPreferences.getLong("started_at_ms", 0L),
                    sessionPreferences.getString("server_reference", null),
                    sessionPreferences.getBoolean("paused", false),
                    sessionPreferences.getString("reporting_profile_json", null),
                    sessionPreferences.getString("device_class_wire", null)
                );
            }
        }
        // A wake scheduled for another session or an older generation is cancelled instead of run.
        if (currentSession == null
            || !currentSession.sessionId.equals(sessionId)
            || currentSession.generation != generation
        ) {
            handleStore.cancel(generation, sessionId);
            return Result.success();
        }

        final CallbackRegistry resolved =
            new CallbackRegistry(getApplicationContext(), 2);
        final Long storedCallbackHandle = resolved.prefs.contains("host_callback_handle")
            ? resolved.prefs.getLong("host_callback_handle", 0L)
            : null;
        // The handle stored in preferences must equal the one captured when the wake was
        // scheduled. A missing stored value cancels the wake the same way.
        if (storedCallbackHandle == null || storedCallbackHandle != entrypointHandle) {
            handleStore.cancel(generation, sessionId);
            return Result.success();
        }

        final Long bridgeEntrypointHandle = resolved.prefs.contains("entrypoint_handle")
            ? resolved.prefs.getLong("entrypoint_handle", 0L)
            : null;
        if (bridgeEntrypointHandle == null) {
            Log.w(
                "TrailRelayScheduledWake",
                "scheduled-wake entrypoint handle unresolvable; cancelling until next initialize()"
            );
            handleStore.cancel(generation, sessionId);
            return Result.success();
        }

        // Reserve the shared evaluation lease before posting the headless wake.
        final TrailRelay trailRelay = TrailRelay.INSTANCE;
        final String leaseToken = UUID.randomUUID().toString();
        boolean reserved;
        synchronized (trailRelay) {
            // A lease can be taken only while no session is active or stopping.
            reserved = TrailRelay.owner == null
                && TrailRelay.stoppingOwner == null;
            if (reserved) {
                final OwnerToken pending = TrailRelay.pendingTransfer;
                // An existing pending entry counts as reserved only if it carries this run's token
                // and the kind "evaluation".
                if (pending != null) {
                    reserved =
                        Equality.areEqual(pending.owner, leaseToken)
                            && pending.kind.equals("evaluation");
                } else {
                    TrailRelay.pendingTransfer = new OwnerToken(
                        "evaluation",
                        System.currentTimeMillis(),
                        leaseToken
                    );
                }
            }
        }
        // Retry hands control back to WorkManager, which reruns the worker later with the same
        // input data.
        if (!reserved) return Result.retry();

        // These holders are shared with the tasks posted to the main thread and are read back on
        // this worker thread after the waits.
        final CountDownLatch signal = new CountDownLatch(1);
        final Ref result = new Ref();
        final Ref wakeChannel = new Ref();
        final Ref wakeOutcome = new Ref();
        final CompletionFlag scheduleEnqueueAbandoned = new CompletionFlag();
        final Ref cancelled = new Ref();
        cancelled.value = new AtomicBoolean();
        // Acquire and release the lease lock as a memory barrier.
        synchronized (trailRelay) {}
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The task is given the latch, the cancel flag and the result holders. The await below
        // returns true only if the latch is counted down within the limit.
        mainHandler.post(new TrailRelayHeadlessWakeTask(
            cancelled,
            signal,
            this,
            bridgeEntrypointHandle,
            resolved,
            scheduleEnqueueAbandoned,
            wakeChannel,
            wakeOutcome,
            sessionId,
            generation,
            kind,
            deviceClass,
            dueAtMs,
            lastSuccessAtMs,
            entrypointHandle,
            result
        ));

        // Wait up to 60 seconds for the headless callback; a timeout cancels the wake task.
        final boolean completedBeforeTimeout;
        try {
            completedBeforeTimeout = signal.await(
                60000L,
                TimeUnit.MILLISECONDS
            );
        } catch (InterruptedException error) {
            // The interrupt is rethrown unchecked, so doWork ends with the InterruptedException
            // instead of returning a Result.
            releaseLease(trailRelay, leaseToken);
            throw rethrow(error);
        }
        // Setting the shared flag lets the still-queued or running wake task see that this worker
        // stopped waiting.
        if (!completedBeforeTimeout) {
            ((AtomicBoolean) cancelled.value).set(true);
        }

        final CountDownLatch cleanupPosted = new CountDownLatch(1);
        final Handler cleanupHandler = new Handler(Looper.getMainLooper());
        // The cleanup task gets the wake channel and outcome holders. The boolean from the
        // 10-second await is ignored, so the worker continues after that limit either way.
        cleanupHandler.post(new DispatchTask(
            wakeOutcome,
            wakeChannel,
            cleanupPosted,
            10
        ));
        try {
            cleanupPosted.await(
                10000L,
                TimeUnit.MILLISECONDS
            );
        } catch (InterruptedException error) {
            releaseLease(trailRelay, leaseToken);
            throw rethrow(error);
        }

        // The lock is acquired and released once more before the holders are read.
        synchronized (trailRelay) {}
        releaseLease(trailRelay, leaseToken);

        // An abandoned enqueue without a callback result is retried.
        if (
            scheduleEnqueueAbandoned.value && result.value == null
        ) {
            return Result.retry();
        }
        // A timeout retries even if a result arrived after the wait ended, since the wake task was
        // already flagged cancelled.
        if (!completedBeforeTimeout) {
            return Result.retry();
        }
        // A non-null result must be a Map; any other type makes this cast throw.
        final Map<?, ?> callbackResult = (Map<?, ?>) result.value;
        if (callbackResult == null) return Result.retry();

        final Object rawOutcome = callbackResult.get("outcome");
        // A non-String outcome is treated as missing and leads to retry. A non-Number nextDueAtMs
        // is treated as absent, and a fractional number is truncated by longValue.
        final String outcome = rawOutcome instanceof String ? (String) rawOutcome : null;
        final Object rawNextDue = callbackResult.get("nextDueAtMs");
        final Number nextDueNumber = rawNextDue instanceof Number ? (Number) rawNextDue : null;
        final Long nextDue = nextDueNumber != null ? nextDueNumber.longValue() : null;
        // The delay to the next wake is measured from this time, taken after the callback
        // returned.
        final long attemptedAtMs = System.currentTimeMillis();

        if (outcome == null) {
            return Result.retry();
        }

        switch (outcome) {
            case "persisted":
            case "persisted_alarm_only":
            case "not_due":
            case "no_fresh_sample":
            case "dropped_by_offline_policy": {
                final boolean reconcileSoon =
                    outcome.equals("dropped_by_offline_policy")
                        || outcome.equals("no_fresh_sample");
                final long nextAttemptAtMs = nextDue != null ? nextDue : attemptedAtMs;
                // Offline drops and missing samples come back after 15 minutes;
                // other outcomes follow the reported next due time.
                final long targetDelayMillis = reconcileSoon
                    ? 15L * 60L * 1000L
                    : Math.max(nextAttemptAtMs - attemptedAtMs, 0L);
                // Example: nextDueAtMs 300000 ms after attemptedAtMs gives a 300000 ms delay. A
                // past or missing due time gives 0, which is raised to 1 ms. Outcomes that
                // reconcile soon always use 900000 ms.
                handleStore.arm(
                    sessionId,
                    generation,
                    kind,
                    deviceClass,
                    nextAttemptAtMs,
                    attemptedAtMs,
                    entrypointHandle,
                    Math.max(targetDelayMillis, 1L)
                );
                return Result.success();
            }
            // These outcomes end the wake chain for this generation and session, and the work
            // itself still succeeds.
            case "session_inactive":
            case "stale_generation":
            case "callback_unavailable":
            case "permanent_failure":
                handleStore.cancel(generation, sessionId);
                return Result.success();
            case "transient_failure":
            default:
                // Transient failures and unknown outcomes are retried.
                return Result.retry();
        }
    }

    /** Releases the evaluation lease; an interrupted wait releases it too before rethrowing. */
    private static void releaseLease(TrailRelay trailRelay, String leaseToken) {
        synchronized (trailRelay) {
            final OwnerToken pending = TrailRelay.pendingTransfer;
            // The lease is cleared only if it still carries this run's token, so a lease taken by
            // another caller is left alone.
            if (pending != null && Equality.areEqual(pending.owner, leaseToken)) {
                TrailRelay.pendingTransfer = null;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The call sites infer T as RuntimeException, so a checked exception passes without a
        // throws clause. The declared return type lets callers write throw rethrow(error).
        throw (T) thrown;
    }
}
