package unnamed;

/** A deferred piece of work; cancelling a takeover runs its cancel work the same way. */
public interface Cancellable {
    Object invoke() throws Exception;

    default void cancel() {
        try {
            invoke();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
