package unnamed;

// Answers one method call: a value, an error, or notImplemented.
public interface ResultCallback extends PendingPermissionResult, InvocationResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();

    @Override
    default void deliver(Object result) {
        success(result);
    }
}
