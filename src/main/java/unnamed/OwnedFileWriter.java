package unnamed;

import kotlin.coroutines.Continuation;

/** The owner of the suspending file write that an OwnerContinuation resumes. */
public interface OwnedFileWriter {
    Object writeOwned(Object argument, Continuation continuation);
}
