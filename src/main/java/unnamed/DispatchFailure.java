package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A dispatcher threw while it dispatched or was asked whether to. */
public final class DispatchFailure extends RuntimeException {
    public DispatchFailure(Throwable cause, Dispatcher dispatcher, CoroutineContext context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
    }
}
