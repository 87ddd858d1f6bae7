package unnamed;

/** The event runtime: its scheduler and its wall and monotonic clocks. */
public final class TransportFactory {
    public final Scheduler transformer;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public TransportFactory(Scheduler scheduler, Clock wallClock, Clock monotonicClock) {
        this.transformer = scheduler;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
