package unnamed;

import android.os.Handler;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineDispatch {
    public static volatile Handler mainHandler;
    public static final NamedMarker UNDEFINED = new NamedMarker("UNDEFINED", 5);
    public static final NamedMarker REUSABLE_CLAIMED = new NamedMarker("REUSABLE_CLAIMED", 5);

    public static final void resumeCancellableWith(Object result, Continuation continuation) {
        if (continuation instanceof ResumableContinuation) {
            ResumableContinuation dispatched = (ResumableContinuation) continuation;
            Dispatcher dispatcher = dispatched.dispatcher;
            Continuation delegate = dispatched.continuation;
            Throwable exception = Result.exceptionOrNull_impl(result);
            Object state;
            if (exception == null) {
                state = result;
            } else {
                state = new FailedState(false, exception);
            }
            if (isDispatchNeeded(dispatcher, delegate.getContext())) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                dispatchSafely(dispatcher, delegate.getContext(), dispatched);
                return;
            }
            LoopQueue eventLoop = LoopHolder.current();
            // A use count at or above 2^32 means the loop is busy with unconfined work: queue instead of resuming here.
            if (eventLoop.useCount >= 4294967296L) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatched);
            } else {
                eventLoop.incrementUseCount(true);
                try {
                    JobHandle job = (JobHandle) delegate.getContext().get(JobKeys.JOB);
                    if (job != null && !job.isActive()) {
                        dispatched.resumeWith(Result.constructor_impl(ResultKt.createFailure(job.getCancellationException())));
                    } else {
                        Object countOrElement = dispatched.countOrElement;
                        CoroutineContext context = delegate.getContext();
                        Object oldValue = ThreadContextSupport.updateThreadContext(context, countOrElement);
                        UndispatchedHandle undispatched;
                        if (oldValue != ThreadContextSupport.NO_THREAD_ELEMENTS) {
                            undispatched = CompletionSupport.prepareUndispatched(delegate, context, oldValue);
                        } else {
                            undispatched = null;
                        }
                        try {
                            delegate.resumeWith(result);
                        } finally {
                            if (undispatched == null || undispatched.clearThreadContext()) {
                                ThreadContextSupport.restoreThreadContext(context, oldValue);
                            }
                        }
                    }
                    while (eventLoop.processUnconfinedEvent()) {}
                } catch (Throwable e) {
                    try {
                        dispatched.handleFatalException(e);
                    } catch (Throwable e2) {
                        eventLoop.decrementUseCount(true);
                        throw e2;
                    }
                }
                eventLoop.decrementUseCount(true);
            }
            return;
        }
        continuation.resumeWith(result);
    }

    public static final void dispatchSafely(Dispatcher dispatcher, CoroutineContext context, Runnable runnable) {
        try {
            try {
                dispatcher.dispatch(context, runnable);
                return;
            } catch (Throwable e) {
                throw new DispatchFailure(e, dispatcher, context);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final boolean isDispatchNeeded(Dispatcher dispatcher, CoroutineContext context) {
        try {
            try {
                return dispatcher.isDispatchNeeded(context);
            } catch (Throwable e) {
                throw new DispatchFailure(e, dispatcher, context);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
