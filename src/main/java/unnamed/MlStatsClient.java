package unnamed;

/** Sends ML stats events to the stats backend. */
public interface MlStatsClient {
    void log(MlEvent event);
}
