/*
 * Receives three actions: exact-alarm permission changes, backup supervisor alarms and exact
 * supervisor alarms. Every other action returns without work. Alarm token bookkeeping in the
 * session_supervisor preferences runs under the lock on SupervisorMethodCodec.INSTANCE. The
 * receiver then releases that lock, reads the stored session and runs recovery. Finally it retakes
 * the lock to decide whether a backup alarm hands over to the exact alarm.
 */
package com.velsatix.trail_relay;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import unnamed.SessionRecord;
import unnamed.Equality;
import unnamed.RecoveryResult;
import unnamed.SupervisorMethodCodec;

/**
 * Handles supervisor alarms and exact-alarm permission changes.
 */
public final class TrailRelaySupervisorAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        // A null intent yields a null action, which matches none of the handled actions and
        // returns at the action check below.
        final String action = intent != null ? intent.getAction() : null;
        if (Equality.areEqual(
            action,
            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED
        )) {
            final SupervisorMethodCodec supervisor = SupervisorMethodCodec.INSTANCE;
            synchronized (supervisor) {
                final Context appContext = context.getApplicationContext();
                // If shouldRecoverOnBoot accepts, the retry token is dropped, the supervisor is
                // scheduled and the exact alarm is restored. Otherwise the supervisor is stopped.
                if (SupervisorMethodCodec.shouldRecoverOnBoot(appContext)) {
                    // commit writes synchronously, so the removal is stored before the scheduling
                    // calls run.
                    appContext
                        .getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE)
                        .edit()
                        .remove("exact_retry_token")
                        .commit();
                    supervisor.ensureSupervisorScheduled(
                        appContext,
                        "exact_permission_change"
                    );
                    SupervisorMethodCodec.restoreExactAlarm(appContext);
                } else {
                    supervisor.stopSupervisor(
                        appContext,
                        "permission_change_ineligible"
                    );
                }
            }
            // A permission change does not run the recovery pass below.
            return;
        }

        final boolean backupAlarm =
            Equality.areEqual(action, "com.velsatix.trail_relay.action.SUPERVISOR_ALARM");
        final boolean exactAlarm =
            Equality.areEqual(action, "com.velsatix.trail_relay.action.SUPERVISOR_ALARM.EXACT");
        if (!backupAlarm && !exactAlarm) return;

        final Context appContext = context.getApplicationContext();
        final SupervisorMethodCodec supervisor = SupervisorMethodCodec.INSTANCE;
        synchronized (supervisor) {
            final SharedPreferences preferences =
                appContext.getSharedPreferences(
                    "com.velsatix.trail_relay.session_supervisor",
                    Context.MODE_PRIVATE
                );
            // An alarm without a token skips the token match and is handled like the armed alarm.
            final String scheduledToken = intent.getStringExtra("alarm_token");
            final boolean tokenScoped = scheduledToken != null;
            final String activeToken = preferences.getString(
                "alarm_token",
                null
            );
            // Example: armed token "A", exact retry token "B". An exact alarm carrying "B"
            // consumes the retry token and restores the exact alarm. A backup alarm carrying "B"
            // returns here.
            if (tokenScoped && !scheduledToken.equals(activeToken)) {
                // A token that no longer matches the armed alarm is only
                // accepted as the pending exact retry.
                if (
                    !exactAlarm
                        || !scheduledToken.equals(preferences.getString("exact_retry_token", null))
                ) {
                    return;
                }
                preferences.edit().remove("exact_retry_token").commit();
                SupervisorMethodCodec.restoreExactAlarm(appContext);
            } else {
                // Only a tokened backup alarm qualifies, and only when no retry token is pending
                // and createAlarmPendingIntentWithDefaults returns non-null.
                final boolean fallbackWouldRetry = !exactAlarm
                    && scheduledToken != null
                    && preferences.getString("exact_retry_token", null) == null
                    && SupervisorMethodCodec.createAlarmPendingIntentWithDefaults(
                        appContext,
                        false,
                        true,
                        null,
                        8
                    ) != null;

                final SharedPreferences.Editor edit = preferences.edit();
                // Clear the consumed alarm; a fallback alarm that may still retry
                // keeps its token as the exact retry token.
                edit.remove("alarm_due_elapsed_ms")
                    .remove("alarm_token")
                    .remove("exact_retry_token");
                if (fallbackWouldRetry) {
                    edit.putString("exact_retry_token", scheduledToken);
                }
                // The synchronous commit makes the saved retry token visible to the handover check
                // at the end.
                edit.commit();
            }
        }

        final SharedPreferences sessionPreferences = appContext.getSharedPreferences(
            "com.velsatix.trail_relay.session_store",
            Context.MODE_PRIVATE
        );
        // As in the workers, a session exists only when both session_id and kind are stored.
        SessionRecord session = null;
        final String storedSessionId = sessionPreferences.getString("session_id", null);
        if (storedSessionId != null) {
            final String storedKind = sessionPreferences.getString("kind", null);
            if (storedKind != null) {
                session = new SessionRecord(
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
        // The supervisor is rescheduled only when a session is stored, but recovery runs in both
        // cases.
        if (session != null) {
            supervisor.ensureSupervisorScheduled(appContext, "alarm_rearm");
        }
        // Recovery runs outside the lock, so the retry token can change before the handover check
        // below reads it again.
        final RecoveryResult rearmOutcome =
            supervisor.runRecovery(appContext, "alarm");
        synchronized (supervisor) {
            // A backup alarm that left an exact retry token hands over to the
            // exact alarm unless recovery was rejected.
            final String currentAlarmToken =
                intent.getStringExtra("alarm_token");
            // Untokened alarms end here.
            if (currentAlarmToken == null) return;
            // Example: a backup alarm with token "T" that was saved as the retry token above,
            // followed by a recovery that is not RESTART_REJECTED, removes "T" and restores the
            // exact alarm. Any other combination returns.
            if (
                !Equality.areEqual(
                    intent.getAction(),
                    "com.velsatix.trail_relay.action.SUPERVISOR_ALARM"
                )
                    || !currentAlarmToken.equals(
                        appContext
                            .getSharedPreferences(
                                "com.velsatix.trail_relay.session_supervisor",
                                Context.MODE_PRIVATE
                            )
                            .getString("exact_retry_token", null)
                    )
                    || rearmOutcome == RecoveryResult.RESTART_REJECTED
            ) {
                return;
            }
            appContext
                .getSharedPreferences(
                    "com.velsatix.trail_relay.session_supervisor",
                    Context.MODE_PRIVATE
                )
                .edit()
                .remove("exact_retry_token")
                .commit();
            SupervisorMethodCodec.restoreExactAlarm(appContext);
        }
    }
}
