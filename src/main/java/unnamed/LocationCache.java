package unnamed;

/** When the provider became unavailable and when that outage was last reported. */
public final class LocationCache {
    public Long unavailableSinceMs;
    public Long reportedAtMs;
}
