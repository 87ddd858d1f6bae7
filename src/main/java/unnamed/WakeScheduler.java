/*
 * Turns a session's wake request into a one-off WorkManager job for TrailRelayScheduledWakeWorker.
 * Every session field goes in as input data, and the job is delayed by delayMs. cancel removes the
 * same job by rebuilding its unique name from the session and generation.
 */
package unnamed;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.velsatix.trail_relay.TrailRelayScheduledWakeWorker;

import java.util.concurrent.TimeUnit;

/** Schedules the scheduled-wake work of a session generation, one unique work per session and generation. */
public final class WakeScheduler {
    public final Context context;

    public WakeScheduler(Context context) {
        // Keeping the application context means the scheduler does not hold on to the activity or
        // service it was built from.
        this.context = context.getApplicationContext();
    }

    public static String workName(long generation, String sessionId) {
        // For session s1 and generation 1 this gives trail_relay_scheduled_wake:s1:1, so each
        // generation of a session has its own job.
        return "trail_relay_scheduled_wake:" + sessionId + ":" + generation;
    }

    public void arm(String sessionId, long generation, String sessionKind, String deviceClass, long dueAtMs, long requestedAtMs, long hostCallbackHandle, long delayMs) {
        Data input = new Data.Builder()
                .putString("sessionId", sessionId)
                .putLong("sessionGeneration", generation)
                .putString("sessionKind", sessionKind)
                .putString("deviceClass", deviceClass)
                .putLong("dueAtMs", dueAtMs)
                .putLong("requestedAtMs", requestedAtMs)
                .putLong("hostCallbackHandle", hostCallbackHandle)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TrailRelayScheduledWakeWorker.class)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .build();
        // REPLACE means that arming the same session and generation again cancels the pending job
        // and starts the new delay.
        WorkManager.getInstance(context).enqueueUniqueWork(workName(generation, sessionId), ExistingWorkPolicy.REPLACE, request);
    }

    public void cancel(long generation, String sessionId) {
        WorkManager.getInstance(context).cancelUniqueWork(workName(generation, sessionId));
    }
}
