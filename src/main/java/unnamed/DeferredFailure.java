package unnamed;

/** A failure held to be thrown later. */
public class DeferredFailure extends Exception {
    public DeferredFailure(Throwable cause) {
        super(cause);
    }
}
