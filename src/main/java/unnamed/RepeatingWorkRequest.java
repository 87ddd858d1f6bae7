package unnamed;

import java.util.Set;
import java.util.UUID;

/** PeriodicWorkSpec under the name its builder uses. */
public final class RepeatingWorkRequest extends PeriodicWorkSpec {
    public RepeatingWorkRequest(UUID id, WorkSpecRecord workSpec, Set tags) {
        super(id, workSpec, tags);
    }
}
