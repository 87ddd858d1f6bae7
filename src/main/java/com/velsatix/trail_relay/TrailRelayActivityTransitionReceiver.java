/*
 * Handles activity-recognition broadcasts. It finds the session generation the callback belongs to
 * and checks it against the relay's forwarding policy, the stored session and the provider's
 * active generation; each decoded observation then goes to TrailRelay.recordObservation. The
 * generation comes from the SESSION_GENERATION extra or, failing that, from the number at the end
 * of the data URI. Transition results and recognition samples are decoded on separate paths, and
 * the transition path is taken only when no sample is present. A callback whose generation is
 * neither forwardable nor that of the unpaused stored session triggers recovery instead.
 */
package com.velsatix.trail_relay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.util.Log;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

import kotlin.text.StringsKt;

import unnamed.JsonField;
import unnamed.MapUtil;
import unnamed.PlatformBridge;
import unnamed.SessionRecord;
import unnamed.StringUtils;
import unnamed.TrailRelay;

/// Forwards activity recognition samples and transitions for the session
/// generation that registered them.
public final class TrailRelayActivityTransitionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra exists but cannot be read as a long, getLongExtra yields the default -1,
        // which is later treated as having no generation.
        Long callbackGeneration = intent.hasExtra("com.velsatix.trail_relay.SESSION_GENERATION")
            ? intent.getLongExtra(
                "com.velsatix.trail_relay.SESSION_GENERATION",
                -1L
            )
            : null;
        String callbackData = intent.getDataString();
        long callbackGenerationValue;
        if (callbackGeneration != null) {
            callbackGenerationValue = callbackGeneration;
        } else {
            // Without the extra, the generation is carried in the data URI.
            Long parsedGeneration;
            if (callbackData != null
                && callbackData.startsWith("trailrelay://activity-transition/")) {
                parsedGeneration = StringsKt.toLongOrNull(
                    StringUtils.substringAfter(
                        callbackData,
                        "trailrelay://activity-transition/"
                    )
                );
            } else if (callbackData != null
                && callbackData.startsWith("trailrelay://activity-sampling/")) {
                parsedGeneration = StringsKt.toLongOrNull(
                    StringUtils.substringAfter(
                        callbackData,
                        "trailrelay://activity-sampling/"
                    )
                );
            } else {
                parsedGeneration = null;
            }
            callbackGenerationValue = parsedGeneration != null ? parsedGeneration : -1L;
        }
        // Zero and negative generations collapse to -1, so the whole callback is skipped with no
        // logging and no recovery.
        long callbackGenerationToken = callbackGenerationValue > 0L ? callbackGenerationValue : -1L;
        if (callbackGenerationToken > 0L) {
            TrailRelay relay = TrailRelay.INSTANCE;
            // attachedSession means the in-process relay accepts this generation. activeSession
            // below means the persisted session is unpaused and carries the same generation.
            boolean attachedSession = TrailRelay.activityGate.isForwardable(
                callbackGenerationToken
            );
            // The stored session is rebuilt only when both session_id and kind exist. A missing
            // generation defaults to 0, which never equals the token, because the token is
            // positive here.
            SharedPreferences preferences = context.getSharedPreferences(
                "com.velsatix.trail_relay.session_store",
                Context.MODE_PRIVATE
            );
            String storedSessionId = preferences.getString("session_id", null);
            String storedKind = preferences.getString("kind", null);
            SessionRecord storedSession = storedSessionId != null && storedKind != null
                ? new SessionRecord(
                    storedSessionId,
                    storedKind,
                    preferences.getLong("generation", 0L),
                    preferences.getLong("started_at_ms", 0L),
                    preferences.getString("server_reference", null),
                    preferences.getBoolean("paused", false),
                    preferences.getString("reporting_profile_json", null),
                    preferences.getString("device_class_wire", null)
                )
                : null;
            boolean activeSession = storedSession != null
                && !storedSession.paused
                && storedSession.generation == callbackGenerationToken;
            // Neither source vouches for the generation, so nothing is forwarded and recovery is
            // requested for this generation instead.
            if (!attachedSession && !activeSession) {
                Log.d(
                    "TrailRelayActivity",
                    "Activity callback has no forwardable runtime generation="
                        + callbackGenerationToken
                );
                PlatformBridge.startRecoveryIfNeeded(context, "activity_recognition", callbackGenerationToken);
                return;
            }
            // Only a callback accepted through the runtime policy must also match the provider's
            // active generation. A callback accepted only through the stored session skips this
            // check.
            if (attachedSession) {
                Long activeGeneration = TrailRelayActivityProvider.activeGeneration;
                if (activeGeneration == null || activeGeneration != callbackGenerationToken) {
                    Log.d(
                        "TrailRelayActivity",
                        "Activity callback rejected: provider generation is stale ("
                            + callbackGenerationToken + ")"
                    );
                    return;
                }
            }
            // Transitions are handled only when there is neither a sample extra nor any batched
            // sample; otherwise the sample path below runs.
            if (!intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")) {
                List samples = ActivityRecognitionResult.zza(intent);
                if (samples == null || samples.isEmpty()) {
                    if (!intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")) {
                        Log.d(
                            "TrailRelayActivity",
                            "Activity callback contained neither sample nor transition result"
                        );
                        return;
                    }
                    ActivityTransitionResult transition;
                    if (!intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")) {
                        transition = null;
                    } else {
                        byte[] transitionBytes = intent.getByteArrayExtra(
                            "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT"
                        );
                        transition = transitionBytes == null
                            ? null
                            : SafeParcelableSerializer.deserializeFromBytes(transitionBytes, ActivityTransitionResult.CREATOR);
                    }
                    // Null bytes or a null decode result end the callback with nothing recorded.
                    if (transition == null) return;
                    for (ActivityTransitionEvent event : transition.getTransitionEvents()) {
                        String activity = activityTypeName(event.getActivityType());
                        boolean sinkAttached;
                        // The sink flag is read under the relay's lock and used only in the log
                        // line.
                        synchronized (TrailRelay.INSTANCE) {
                            sinkAttached = TrailRelay.activitySink != null;
                        }
                        Log.d(
                            "TrailRelayActivity",
                            "Activity transition=" + activity
                                + " generation=" + callbackGenerationToken
                                + " sink=" + sinkAttached
                        );
                        // Records one observation per transition event, each with a fixed
                        // confidence of 85 and the time the broadcast was received.
                        relay.recordObservation(
                            callbackGenerationToken,
                            MapUtil.mapOf(
                                new JsonField("type", "activity"),
                                new JsonField("sessionGeneration", callbackGenerationToken),
                                new JsonField("activity", activity),
                                new JsonField("confidence", 85),
                                new JsonField("occurredAtMs", System.currentTimeMillis())
                            ),
                            context
                        );
                    }
                    return;
                }
            }
            ActivityRecognitionResult result = null;
            // Checks again whether a sample is present. Getting here without the sample extra
            // means the batched list was non-empty.
            boolean hasSample = intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
            if (!hasSample) {
                List samples = ActivityRecognitionResult.zza(intent);
                hasSample = samples != null && !samples.isEmpty();
            }
            if (hasSample) {
                BaseBundle extras = intent.getExtras();
                if (extras != null) {
                    Object payload = extras.get("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
                    // The result extra may arrive as marshalled bytes or as an already unparcelled
                    // object. Any other type leaves result null, so the fallback below is used.
                    if (payload instanceof byte[]) {
                        result = SafeParcelableSerializer.deserializeFromBytes(
                            (byte[]) payload,
                            ActivityRecognitionResult.CREATOR
                        );
                    } else if (payload instanceof ActivityRecognitionResult) {
                        result = (ActivityRecognitionResult) payload;
                    }
                }
            }
            if (result == null) {
                // Fall back to the most recent of the batched results.
                List samples = ActivityRecognitionResult.zza(intent);
                if (samples != null && !samples.isEmpty()) {
                    result = (ActivityRecognitionResult) samples.get(samples.size() - 1);
                }
            }
            // With neither a usable extra nor a batched entry, nothing is recorded.
            if (result != null) {
                DetectedActivity dominant = result.getProbableActivities().get(0);
                int activityType = dominant.getType();
                // Out-of-range activity types are reported as unknown (4).
                String activity = activityTypeName(activityType > 23 || activityType < 0 ? DetectedActivity.UNKNOWN : activityType);
                int confidence = dominant.getConfidence();
                boolean sinkAttached = false;
                synchronized (relay) {
                    if (TrailRelay.activitySink != null) {
                        sinkAttached = true;
                    }
                }
                Log.d(
                    "TrailRelayActivity",
                    "Activity sample=" + activity
                        + " confidence=" + confidence
                        + " generation=" + callbackGenerationToken
                        + " sink=" + sinkAttached
                );
                // Unlike transitions, a sample takes its confidence and occurredAtMs from the
                // decoded result instead of using the fixed 85 and the current time.
                relay.recordObservation(
                    callbackGenerationToken,
                    MapUtil.mapOf(
                        new JsonField("type", "activity"),
                        new JsonField("sessionGeneration", callbackGenerationToken),
                        new JsonField("activity", activity),
                        new JsonField("confidence", dominant.getConfidence()),
                        new JsonField("occurredAtMs", result.getTime())
                    ),
                    context
                );
            }
        }
    }

    /**
     * Maps numeric activity types to wire names. 8 becomes running, 2 and 7 both become walking,
     * and any unlisted value, such as 4 or 5, becomes unknown.
     */
    public static String activityTypeName(int value) {
        if (value == DetectedActivity.RUNNING) return "running";
        return switch (value) {
            case DetectedActivity.IN_VEHICLE -> "automotive";
            case DetectedActivity.ON_BICYCLE -> "cycling";
            case DetectedActivity.ON_FOOT, DetectedActivity.WALKING -> "walking";
            case DetectedActivity.STILL -> "stationary";
            default -> "unknown";
        };
    }
}
