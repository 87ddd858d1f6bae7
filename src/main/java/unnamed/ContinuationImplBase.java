package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** The state of a suspended call: invokeSuspend resumes it with the result. */
public abstract class ContinuationImplBase extends ContinuationImpl {
    public ContinuationImplBase(Continuation completion) {
        super(completion);
    }
}
