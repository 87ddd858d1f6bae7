package unnamed;

/** Releases a held resource. */
public interface ReleaseAction {
    void release();
}
