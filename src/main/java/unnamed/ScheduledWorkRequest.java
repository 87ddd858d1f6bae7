package unnamed;

import java.util.Set;
import java.util.UUID;

/** A built work request: its id, spec and tags. */
public abstract class ScheduledWorkRequest {
    public final UUID id;
    public final WorkSpecRecord workSpec;
    public final Set tags;

    public ScheduledWorkRequest(UUID id, WorkSpecRecord workSpec, Set tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
