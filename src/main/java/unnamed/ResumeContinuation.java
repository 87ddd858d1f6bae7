package unnamed;

import kotlin.coroutines.Continuation;

// Continuation state for the suspending SuspendingCall.call.
public final class ResumeContinuation extends ContinuationImplBase {
    public Object result;

    public int label;

    public final SuspendingCall owner;

    public ResumeContinuation(SuspendingCall owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.call(null, this);
    }
}
