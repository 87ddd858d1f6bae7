package unnamed;

import java.util.concurrent.Executor;

/** Runs work on the given executor. */
public final class ExecutorWorker {
    public final Executor executor;

    public ExecutorWorker(Executor executor) {
        this.executor = executor;
    }
}
