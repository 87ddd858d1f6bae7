package unnamed;

/** Who holds (or reserves) the tracking runtime: a kind ("ui", "boot", ...), since when, and the owner's id. */
public final class OwnerToken {
    public final String kind;
    public final long claimedAtMs;
    public final String owner;

    public OwnerToken(String kind, long claimedAtMs, String owner) {
        this.kind = kind;
        this.claimedAtMs = claimedAtMs;
        this.owner = owner;
    }
}
