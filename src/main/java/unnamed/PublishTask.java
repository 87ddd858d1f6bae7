/*
 * Runnable that adds a pair of transport context and event to the scheduler's store, then reports
 * to the callback: null on success, or the RuntimeException thrown while adding.
 */
package unnamed;

/** Stores an event in the scheduler for its transport, then tells the callback. */
public final class PublishTask implements Runnable {
    public final Scheduler scheduler;
    public final TransportContext context;
    public final LogSink callback;
    public final AbstractEvent event;

    public PublishTask(Scheduler scheduler, TransportContext context, LogSink callback, AbstractEvent event) {
        this.scheduler = scheduler;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Locks on the store itself, so other code that uses the same lock sees whole entries.
            synchronized (scheduler.store) {
                scheduler.store.add(new Object[]{context, event});
            }
            callback.onSchedule(null);
        } catch (RuntimeException e) {
            callback.onSchedule(e);
        }
    }
}
