package unnamed;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** A task chosen by `kind`; kind 9 does nothing, so its completion marks that earlier tasks ran. */
public final class DispatchCallable implements Callable {
    public final int kind;

    public DispatchCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 9:
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
