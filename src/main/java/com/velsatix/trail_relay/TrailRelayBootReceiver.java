/*
 * Reacts to boot and package-replacement broadcasts by making sure the supervisor is scheduled and
 * then asking PlatformBridge to recover a session. An action outside BOOT_ACTIONS is logged and
 * ignored. For an accepted action, scheduling always runs before recovery, and recovery is called
 * with a null generation, unlike the call in the activity receiver.
 */
package com.velsatix.trail_relay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Set;

import unnamed.ArrayOps;
import unnamed.PlatformBridge;
import unnamed.SupervisorMethodCodec;

/// Schedules the supervisor and attempts session recovery after boot or
/// package replacement.
public final class TrailRelayBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (!BOOT_ACTIONS.contains(action)) {
            Log.d(
                "TrailRelayBootReceiver",
                "ignored unexpected action=" + action
            );
            return;
        }
        // The reason string is the action prefixed with broadcast_, for example
        // broadcast_android.intent.action.BOOT_COMPLETED. Recovery below receives the bare action
        // instead.
        SupervisorMethodCodec.INSTANCE.ensureSupervisorScheduled(
            context,
            "broadcast_" + (action == null ? "unknown" : action)
        );
        boolean started = PlatformBridge.startRecoveryIfNeeded(
            context,
            action == null ? "unknown" : action,
            null
        );
        // A false result only means recovery did not start. It is logged and the broadcast is
        // otherwise treated as handled.
        if (!started) {
            Log.d(
                "TrailRelayBootReceiver",
                "ignored recovery broadcast: no eligible active session"
            );
        }
    }

    /**
     * Besides the standard boot and package-replaced actions, the set accepts two quick-boot
     * power-on actions.
     */
    public static final Set<String> BOOT_ACTIONS = ArrayOps.toSet(new String[]{
        "android.intent.action.BOOT_COMPLETED",
        "android.intent.action.MY_PACKAGE_REPLACED",
        "android.intent.action.QUICKBOOT_POWERON",
        "com.htc.intent.action.QUICKBOOT_POWERON"
    });
}
