package unnamed;

/** A camera resource that a capture session uses. */
public interface SessionResource {
}
