package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;

/** The context key of a coroutine's job. */
public final class JobKeys {
    public static final CoroutineContext.Key JOB = Job.Key;

    private JobKeys() {}
}
