package unnamed;

import kotlin.coroutines.Continuation;

/** A suspended call's state whose resume step is n. */
public abstract class zb0 extends ContinuationImplBase {
    public zb0(Continuation completion) {
        super(completion);
    }

    public abstract Object n(Object result);

    @Override
    public final Object invokeSuspend(Object result) {
        return n(result);
    }
}
