package unnamed;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Makes one of a SessionStateHolder's state flows (kind 0 pending, 1 active, 2 closing, 3 error,
 * 4 idle); each starts with no session.
 */
public final class SessionStateInitializer implements Function0 {
    public final SessionStateHolder holder;
    public final int kind;

    public SessionStateInitializer(SessionStateHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return StateFlowKt.MutableStateFlow(null);
    }
}
