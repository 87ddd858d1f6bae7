package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A coroutine body; kind 4 tells a session's resource group that it is no longer valid. */
public final class IndexedSuspendBlock implements Function2 {
    public final Object target;
    public final Object argument;
    public final int kind;

    public IndexedSuspendBlock(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        if (target != null) {
            ((ResourceGroup) target).notifyInvalid();
        }
        return Unit.INSTANCE;
    }
}
