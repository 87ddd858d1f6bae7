package unnamed;

/**
 * Observes each state change of an invocation. As a method call handler it sees each call on its
 * channel as a change, with the call's result callback.
 */
public interface StateObserver extends MethodCallHandler {
    void onStateChanged(InvocationRequest request, InvocationResult result);

    @Override
    default void onMethodCall(MethodCall call, ResultCallback result) {
        onStateChanged(call, result);
    }
}
