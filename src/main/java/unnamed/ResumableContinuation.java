/*
 * Wraps a coroutine continuation so it can be resumed later as a Runnable on a dispatcher. A
 * caller stores the outcome in state, and run hands that outcome to the wrapped continuation,
 * turning a FailedState into a Kotlin failure result. getContext and resumeWith pass straight
 * through to the wrapped continuation, and subclasses decide how fatal exceptions are handled.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A continuation resumed through its dispatcher: run resumes the delegate with the state that was
 * stored for it.
 */
public abstract class ResumableContinuation implements Continuation, Runnable {
    public final Dispatcher dispatcher;
    public final Continuation continuation;
    public Object state = CoroutineDispatch.UNDEFINED;
    public int resumeMode;
    public Object countOrElement;

    public ResumableContinuation(Dispatcher dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }

    @Override
    public void run() {
        Object resumed = state;
        // state is reset to UNDEFINED before resuming, so the delivered outcome is not kept once
        // it has been handed on.
        state = CoroutineDispatch.UNDEFINED;
        continuation.resumeWith(resumed instanceof FailedState ? kotlin.ResultKt.createFailure(((FailedState) resumed).cause) : resumed);
    }

    public abstract void handleFatalException(Throwable exception);
}
