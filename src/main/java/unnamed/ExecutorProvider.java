package unnamed;

/** Access to the process camera provider; there is one for the process. */
public final class ExecutorProvider {
    public static final ExecutorProvider instance = new ExecutorProvider();

    private ExecutorProvider() {
    }
}
