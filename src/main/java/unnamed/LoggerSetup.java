package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** One-time setup of ML stats logging for the process. */
public final class LoggerSetup {
    public static final AtomicBoolean initialized = new AtomicBoolean();

    private LoggerSetup() {}

    public static void ensureInitialized() {
        initialized.compareAndSet(false, true);
    }
}
