package unnamed;

import kotlin.coroutines.Continuation;

// Continuation state for the suspending df0.i call.
public final class ResumeContinuation extends zb0 {
    public Object result;

    public int label;

    public final df0 owner;

    public ResumeContinuation(df0 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.i(null, this);
    }
}
