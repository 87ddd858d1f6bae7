package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** Builds a work request for a worker class; the request is tagged with the class name. */
public abstract class WorkRequestBuilder {
    public final UUID id = UUID.randomUUID();
    public final WorkSpecRecord workSpec;
    public final Set tags = new LinkedHashSet();

    public WorkRequestBuilder(Class workerClass) {
        workSpec = new WorkSpecRecord(id.toString(), workerClass.getName());
        tags.add(workerClass.getName());
    }

    public abstract WorkRequestBuilder builder();

    public abstract ScheduledWorkRequest build();

    /** Repeats the work this often; WorkManager's minimum of 15 minutes applies. */
    public WorkRequestBuilder setRepeatIntervalMillis(long intervalMillis) {
        workSpec.intervalDuration = Math.max(intervalMillis, 900000L);
        return builder();
    }
}
