/*
 * Reads a completed pending result and hands the callback either its value or its failure, never
 * both.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

/** Runs when a pending result completes and passes its value or failure to the callback. */
public final class FutureListener implements Runnable {
    public final int kind;
    public final PendingResult future;
    public final CallbackAdapter callback;

    public FutureListener(int kind, PendingResult future, CallbackAdapter callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            // The ExecutionException wrapper is removed, so the callback sees the exception that
            // the work itself threw.
            callback.onFailure(e.getCause());
            return;
        } catch (Throwable t) {
            // Any other throwable from get is passed on unwrapped.
            callback.onFailure(t);
            return;
        }
        callback.onSuccess(value);
    }
}
