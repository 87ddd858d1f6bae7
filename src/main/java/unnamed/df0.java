package unnamed;

import kotlin.coroutines.Continuation;

/** The owner of the suspending call i that a ResumeContinuation resumes. */
public interface df0 {
    Object i(Object argument, Continuation continuation);
}
