package unnamed;

/** A UI engine's request to take the runtime over from the boot owner. */
public final class BootLease {
    public final String id;
    public final String bootOwner;
    public final String requesterId;
    public final long createdAtMs;

    public BootLease(String id, String bootOwner, String requesterId, long createdAtMs) {
        this.id = id;
        this.bootOwner = bootOwner;
        this.requesterId = requesterId;
        this.createdAtMs = createdAtMs;
    }
}
