/*
 * Holds one process-wide SchedulerDispatcher that wraps the kotlinx default dispatcher, created
 * when the class loads.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;

/** The shared dispatchers. */
public final class CoroutineDispatchers {
    public static final SchedulerDispatcher defaultDispatcher = new SchedulerDispatcher(Dispatchers.getDefault());

    private CoroutineDispatchers() {}
}
