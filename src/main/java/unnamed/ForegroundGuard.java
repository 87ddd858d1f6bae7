package unnamed;

/** Guards the once-per-session report that no Dart listener takes location fixes. */
public final class ForegroundGuard {
    public static final ForegroundGuard INSTANCE = new ForegroundGuard();

    private ForegroundGuard() {
    }

    /** A new session reports a detached listener again. */
    public void reset() {
        TrailRelay.sinkDetachedReported = false;
    }
}
