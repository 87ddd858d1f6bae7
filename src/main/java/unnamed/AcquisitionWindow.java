package unnamed;

/** Statistics of one location registration, from when it started until it is closed. */
public final class AcquisitionWindow {
    public Long startedAtMs;
    public Long firstFixAtMs;
    public int fixCount;
    public Double bestAccuracyMeters;
    public int unavailableCallbacks;
    public String priorityLabel;
    public long intervalMs;
}
