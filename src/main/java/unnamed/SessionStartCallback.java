package unnamed;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Answers startTracking once the service acquires locations. */
public final class SessionStartCallback implements ValueTransform {
    public final TrailRelayPlugin plugin;
    public final int kind;

    public SessionStartCallback(TrailRelayPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public Object apply(Object result) {
        ((ResultCallback) result).success(null);
        return null;
    }
}
