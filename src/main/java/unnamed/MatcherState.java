/*
 * Keeps one stationary probe per app. arm saves its state through StationaryProbeStore and
 * enqueues unique one-time work under WORK_NAME, which carries the session id and generation.
 * cancel clears both only when the stored probe matches the given generation and session.
 * cancelAll clears them unconditionally.
 */
package unnamed;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.velsatix.trail_relay.TrailRelayStationaryProbeWorker;

import java.util.concurrent.TimeUnit;

/** Schedules the stationary probe: its stored state and the one-time work that runs it when due. */
public final class MatcherState {
    public static final String WORK_NAME = "trail_relay_stationary_probe";
    public final Context context;

    public MatcherState(Context context) {
        // The application context is kept, so holding this object does not retain an activity.
        this.context = context.getApplicationContext();
    }

    public void arm(String sessionId, long generation, long dueAtMs, long probeWindowMs, long nowMs) {
        // The state is saved before the work is enqueued, so a worker that runs immediately can
        // already load it.
        new StationaryProbeStore(context).save(new StationaryProbeState(sessionId, generation, dueAtMs, probeWindowMs, nowMs, null));
        // A due time already in the past gives a zero delay. For example, dueAtMs 1000 with nowMs
        // 1500 gives max(-500, 0) = 0, and the work runs as soon as WorkManager allows.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TrailRelayStationaryProbeWorker.class)
                .setInitialDelay(Math.max(dueAtMs - nowMs, 0L), TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString("session_id", sessionId).putLong("generation", generation).build())
                .build();
        // REPLACE drops any pending probe, so the most recent arm decides when the single probe
        // runs.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    /** Cancels the probe of this session and generation. */
    public void cancel(long generation, String sessionId) {
        StationaryProbeStore store = new StationaryProbeStore(context);
        StationaryProbeState state = store.load();
        // A cancel that carries an older generation or another session leaves a newer probe armed
        // and its work queued.
        if (state != null && state.generation == generation && state.sessionId.equals(sessionId)) {
            store.clear();
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        }
    }

    public void cancelAll() {
        new StationaryProbeStore(context).clear();
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }
}
