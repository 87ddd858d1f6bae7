package unnamed;

/** Reads status codes from their sources. */
public final class StatusCodes {
    private StatusCodes() {}

    public static int fromSource(StatusSource source) {
        return source.getStatusCode();
    }
}
