/*
 * A posted runnable that asks the plugin for the takeover again, reusing the result callback,
 * deadline and token it was built with.
 */
package unnamed;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Asks for the takeover again once a stopping boot owner may have finished. */
public final class TakeoverRetry implements Runnable {
    public final TrailRelayPlugin plugin;
    public final ResultCallback result;
    public final long deadlineMs;
    public final Object token;
    public final int kind;

    public TakeoverRetry(TrailRelayPlugin plugin, ResultCallback result, long deadlineMs, Object token, int kind) {
        this.plugin = plugin;
        this.result = result;
        this.deadlineMs = deadlineMs;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        // deadlineMs is passed through unchanged rather than recomputed. The original result
        // callback is handed back, so the retry answers the first caller.
        plugin.requestTakeover(result, deadlineMs, token);
    }
}
