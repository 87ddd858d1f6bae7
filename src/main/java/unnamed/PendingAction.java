package unnamed;

/**
 * A deferred piece of relay work chosen by kind: the boot runtime's detach action, the action
 * owner's flush, and the credential store's tasks. Its two operands are those the kind needs.
 */
public final class PendingAction implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public PendingAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public void invoke() {
        switch (kind) {
            default:
                break;
        }
    }

    @Override
    public void run() {
        invoke();
    }
}
