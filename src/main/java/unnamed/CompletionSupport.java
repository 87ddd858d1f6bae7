package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Prepares resuming a coroutine in place. */
public final class CompletionSupport {
    private CompletionSupport() {}

    /** The continuation itself when it saves its own thread context, else null. */
    public static UndispatchedHandle prepareUndispatched(Continuation continuation, CoroutineContext context, Object oldValue) {
        return continuation instanceof UndispatchedHandle ? (UndispatchedHandle) continuation : null;
    }
}
