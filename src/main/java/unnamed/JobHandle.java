package unnamed;

import kotlinx.coroutines.Job;

/** A coroutine's job under the name its callers use. */
public interface JobHandle extends Job {
}
