package unnamed;

/** A location outage to report: how long it has lasted and whether it was reported before. */
public final class UnavailabilityReport {
    public final long unavailableForMs;
    public final boolean repeated;

    public UnavailabilityReport(long unavailableForMs, boolean repeated) {
        this.unavailableForMs = unavailableForMs;
        this.repeated = repeated;
    }
}
