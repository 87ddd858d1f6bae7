package unnamed;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class DirectExecutors {
    public static final Executor direct = Runnable::run;

    private DirectExecutors() {
    }
}
