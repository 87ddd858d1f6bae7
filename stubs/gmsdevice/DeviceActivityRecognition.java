/*
 * Stand-in for the Play services side of activity recognition on a device, which the JVM lacks:
 * the client keeps the PendingIntents registered for transitions and for samples, and requests
 * and removals complete at once. Detected activity reaches the app as the broadcast the device
 * would send to those intents. The tests and the start command route ActivityRecognition.getClient
 * to it.
 */
package gmsdevice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceActivityRecognition implements ActivityRecognitionClient {
    public static final DeviceActivityRecognition INSTANCE = new DeviceActivityRecognition();

    /** The transition requests by the intent they report to. */
    public final Map<PendingIntent, ActivityTransitionRequest> transitions = new ConcurrentHashMap<>();
    /** The sampling interval in milliseconds by the intent samples go to. */
    public final Map<PendingIntent, Long> samples = new ConcurrentHashMap<>();

    public void reset() {
        transitions.clear();
        samples.clear();
    }

    /** The user enters the activity: each intent registered for transitions gets the result, as the device sends it. */
    public void enter(Context context, int activityType) throws PendingIntent.CanceledException {
        ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(new ActivityTransitionEvent(
                activityType, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos())));
        Intent fillIn = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(result, fillIn, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        for (PendingIntent intent : transitions.keySet()) {
            intent.send(context, 0, fillIn);
        }
    }

    @Override
    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent intent) {
        transitions.put(intent, request);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeActivityTransitionUpdates(PendingIntent intent) {
        transitions.remove(intent);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> requestActivityUpdates(long intervalMillis, PendingIntent intent) {
        samples.put(intent, intervalMillis);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeActivityUpdates(PendingIntent intent) {
        samples.remove(intent);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> requestSleepSegmentUpdates(PendingIntent intent, SleepSegmentRequest request) {
        return Tasks.forException(new UnsupportedOperationException("Sleep segments are not recognized"));
    }

    @Override
    public Task<Void> removeSleepSegmentUpdates(PendingIntent intent) {
        return Tasks.forResult(null);
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        return null;
    }
}
