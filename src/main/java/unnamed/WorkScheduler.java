/*
 * Wraps a WorkManager to turn a PeriodicWorkSpec into a PeriodicWorkRequest. The worker class is
 * loaded by name, and the interval, flex and tags are copied over. The request is always enqueued
 * under the supervisor's unique name.
 */
package unnamed;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/** Schedules the session supervisor's periodic work through WorkManager. */
public final class WorkScheduler {
    /** The unique name of the supervisor's periodic work. */
    public static final String SUPERVISOR_WORK_NAME = "trail_relay_session_supervisor";
    public final WorkManager workManager;

    public WorkScheduler(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static WorkScheduler getInstance(Context context) {
        return new WorkScheduler(WorkManager.getInstance(context));
    }

    public void enqueueUniquePeriodicWork(WorkPolicy policy, PeriodicWorkSpec request) {
        WorkSpecRecord spec = request.workSpec;
        Class<? extends ListenableWorker> workerClass;
        try {
            // asSubclass throws ClassCastException when the named class is not a ListenableWorker,
            // while a missing class becomes an IllegalStateException.
            workerClass = Class.forName(spec.workerClassName).asSubclass(ListenableWorker.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No worker class " + spec.workerClassName, e);
        }
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(workerClass, spec.intervalDuration, TimeUnit.MILLISECONDS,
                spec.flexDuration, TimeUnit.MILLISECONDS);
        for (Object tag : request.tags) {
            builder.addTag((String) tag);
        }
        // The work name is fixed whatever the request holds, and the policy maps across by enum
        // name, so KEEP leaves an existing supervisor schedule untouched.
        workManager.enqueueUniquePeriodicWork(SUPERVISOR_WORK_NAME, ExistingPeriodicWorkPolicy.valueOf(policy.name()), builder.build());
    }

    public void cancelUniqueWork(String name) {
        workManager.cancelUniqueWork(name);
    }
}
