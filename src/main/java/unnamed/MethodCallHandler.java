/*
 * Receives each decoded method call and answers it through its callback.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall methodCall, ResultCallback resultCallback);
}
