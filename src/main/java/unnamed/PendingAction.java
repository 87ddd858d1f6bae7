package unnamed;

import com.velsatix.trail_relay.security.TrailRelaySecureCredentialStore;

/**
 * A deferred piece of relay work chosen by kind: the boot runtime's detach action, the action
 * owner's flush, and the credential store's tasks. Its two operands are those the kind needs.
 */
public final class PendingAction implements Runnable, Producer {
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
            case 19: {
                TrailRelaySecureCredentialStore store = (TrailRelaySecureCredentialStore) first;
                store.deliver((ResultTarget) second, store.list());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void run() {
        invoke();
    }

    @Override
    public Object execute() {
        invoke();
        return null;
    }
}
