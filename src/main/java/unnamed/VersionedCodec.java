package unnamed;

/** A codec that reports its format version. */
public interface VersionedCodec {
    int getVersion();
}
