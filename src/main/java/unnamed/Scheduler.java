package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Schedules events on its executor; the scheduled ones wait in its store until sent. */
public final class Scheduler {
    public final Executor executor;
    public final List<Object[]> store = new ArrayList<>();

    public Scheduler(Executor executor) {
        this.executor = executor;
    }
}
