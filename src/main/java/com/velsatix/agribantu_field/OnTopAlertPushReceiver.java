/*
 * Turns an incoming broadcast into the on-top alert activity, but only for the four listed event
 * types and only while the app may draw overlays; in every other case the broadcast is dropped
 * silently. All extras are copied across, so the activity sees the same eventType.
 */
package com.velsatix.agribantu_field;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Set;

import unnamed.ArrayOps;

/**
 * Starts the on-top Activity only while this app is allowed to draw over
 * other apps.
 */
public final class OnTopAlertPushReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ALERT_EVENT_TYPES.contains(intent.getStringExtra("eventType"))
            || !Settings.canDrawOverlays(context)) {
            return;
        }
        // NEW_TASK is required when an activity is started from a receiver's non-activity context.
        Intent activityIntent = new Intent(context, OnTopAlertActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            activityIntent.putExtras(extras);
        }
        context.startActivity(activityIntent);
    }

    public static final Set<String> ALERT_EVENT_TYPES = ArrayOps.toSet(new String[]{
        "safety.sos.created",
        "attendance.forgotten_clock_out_worker",
        "coverage.over_coverage_driver",
        "coverage.left_field_driver"
    });
}
