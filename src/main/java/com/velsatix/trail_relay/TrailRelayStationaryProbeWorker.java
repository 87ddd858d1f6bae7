/*
 * Acts on one stored stationary probe when the worker runs. The input session id and generation
 * must match both the stored probe and the stored, unpaused session; otherwise clearIfMatching is
 * called with the input values. A probe that is not yet due is passed back to MatcherState with
 * its due time and window. A due probe is stamped with the attempt time and then started through
 * the foreground service with the session id and generation as extras.
 */
package com.velsatix.trail_relay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.StationaryProbeStore;
import unnamed.SessionRecord;
import unnamed.MatcherState;
import unnamed.PermissionChecker;
import unnamed.StationaryProbeState;
import unnamed.Equality;

/**
 * Starts a stationary probe in the foreground service once the stored probe
 * for the current session generation is due.
 */
public final class TrailRelayStationaryProbeWorker extends Worker {
    public TrailRelayStationaryProbeWorker(
        @NonNull Context context,
        @NonNull WorkerParameters params
    ) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String sessionId = getInputData().getString("session_id");
        if (sessionId == null) return Result.success();
        // The generation defaults to 0, which the check below rejects, so missing input clears
        // rather than runs.
        final long generation = getInputData().getLong("generation", 0L);

        final StationaryProbeStore probeStore = new StationaryProbeStore(this.getApplicationContext());
        final StationaryProbeState probeState = probeStore.load();
        // With no stored probe there is nothing to check or clear.
        if (probeState == null) return Result.success();
        final SharedPreferences sessionPreferences = this.getApplicationContext().getSharedPreferences(
            "com.velsatix.trail_relay.session_store",
            Context.MODE_PRIVATE
        );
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
        // Example: a probe saved for generation 3 while the session has moved to 4 fails the
        // generation checks. A paused session fails the check even when the ids and generations
        // all match.
        if (
            generation <= 0L
                || !Equality.areEqual(probeState.sessionId, sessionId)
                || probeState.generation != generation
                || currentSession == null
                || currentSession.paused
                || !currentSession.sessionId.equals(sessionId)
                || currentSession.generation != generation
        ) {
            new StationaryProbeStore(this.getApplicationContext()).clearIfMatching(generation, sessionId);
            return Result.success();
        }

        final long nowMs = System.currentTimeMillis();
        final Context context = this.getApplicationContext();
        // An early run does not start the service; it records the probe again with the current
        // time and returns success.
        if (nowMs < probeState.dueAtMs) {
            new MatcherState(context).arm(
                sessionId,
                generation,
                probeState.dueAtMs,
                probeState.probeWindowMs,
                nowMs
            );
            return Result.success();
        }

        // Record the attempt time on the matching probe before starting the foreground service.
        final StationaryProbeStore attemptStore = new StationaryProbeStore(context);
        synchronized (attemptStore) {
            // The probe is reloaded so that the stamp goes only on a probe that still matches this
            // session and generation. A probe replaced since the first load is left unchanged.
            final StationaryProbeState latest = attemptStore.load();
            if (
                latest != null
                    && Equality.areEqual(latest.sessionId, sessionId)
                    && latest.generation == generation
            ) {
                // The due time, window and schedule time are copied, and only the final field
                // takes the current time.
                attemptStore.save(new StationaryProbeState(
                    latest.sessionId,
                    latest.generation,
                    latest.dueAtMs,
                    latest.probeWindowMs,
                    latest.scheduledAtMs,
                    nowMs
                ));
            }
        }

        try {
            PermissionChecker.startForegroundService(
                this.getApplicationContext(),
                new Intent(this.getApplicationContext(), TrailRelayForegroundService.class)
                    .setAction("com.velsatix.trail_relay.action.STATIONARY_PROBE")
                    .putExtra("com.velsatix.trail_relay.extra.SESSION_ID", sessionId)
                    .putExtra("com.velsatix.trail_relay.extra.SESSION_GENERATION", generation)
            );
        } catch (RuntimeException error) {
            // Any RuntimeException from starting the service becomes a retry, and the attempt
            // stamp written above stays in place.
            return Result.retry();
        }
        return Result.success();
    }
}
