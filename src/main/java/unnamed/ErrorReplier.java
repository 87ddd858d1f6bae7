package unnamed;

/** Anything that can send an error reply. */
public interface ErrorReplier {
    void error(String code, String message, Object details);
}
