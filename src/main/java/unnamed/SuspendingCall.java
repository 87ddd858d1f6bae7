package unnamed;

import kotlin.coroutines.Continuation;

/** The owner of the suspending call that a ResumeContinuation resumes. */
public interface SuspendingCall {
    Object call(Object argument, Continuation continuation);
}
