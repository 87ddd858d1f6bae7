package unnamed;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Carries a credential operation's result back to its call; `kind` names the operation. */
public final class SecretResultRoute extends ResultTarget implements ErrorReplier {
    public final TrailRelayPlugin plugin;

    public SecretResultRoute(ResultCallback result, TrailRelayPlugin plugin, int kind) {
        super(result, kind);
        this.plugin = plugin;
    }

    @Override
    public void error(String code, String message, Object details) {
        callback.error(code, message, details);
    }
}
