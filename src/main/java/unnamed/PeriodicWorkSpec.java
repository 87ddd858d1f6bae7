package unnamed;

import java.util.Set;
import java.util.UUID;

/** A work request that repeats at its spec's interval. */
public class PeriodicWorkSpec extends ScheduledWorkRequest {
    public PeriodicWorkSpec(UUID id, WorkSpecRecord workSpec, Set tags) {
        super(id, workSpec, tags);
    }
}
