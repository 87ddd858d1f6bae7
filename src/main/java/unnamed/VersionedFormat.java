package unnamed;

/** A format that reports its version. */
public interface VersionedFormat {
    int getVersion();
}
