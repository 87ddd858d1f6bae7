/*
 * Runs when a takeover's deadline passes. If finishTakeover reports true for the shared completion
 * flag, it releases the boot lease. It then answers the result with a takeover_timeout error, but
 * only while its token is still the plugin's active one.
 */
package unnamed;

import android.os.Handler;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Fails a takeover whose boot owner did not quiesce within the deadline. */
public final class TakeoverTimeout implements Runnable {
    public final ResultCallback result;
    public final BootLease lease;
    public final CompletionFlag completed;
    public final Ref timeoutRunnable;
    public final Ref cancel;
    public final Handler handler;
    public final TrailRelayPlugin plugin;
    public final Object token;

    public TakeoverTimeout(ResultCallback result, BootLease lease, CompletionFlag completed, Ref timeoutRunnable, Ref cancel, Handler handler, TrailRelayPlugin plugin, Object token) {
        this.result = result;
        this.lease = lease;
        this.completed = completed;
        this.timeoutRunnable = timeoutRunnable;
        this.cancel = cancel;
        this.handler = handler;
        this.plugin = plugin;
        this.token = token;
    }

    @Override
    public void run() {
        // TakeoverCancel gates on the same call, so of the two, only a run that gets true here
        // releases the lease or replies.
        if (!TrailRelayPlugin.finishTakeover(completed, handler, timeoutRunnable, plugin, cancel)) {
            return;
        }
        TrailRelayPlugin.releaseBootHandoff(plugin, lease);
        // The lease is released whatever the token. A request whose token is no longer active gets
        // no reply at all.
        if (plugin.isActiveToken(token)) {
            result.error("takeover_timeout", "Boot runtime did not quiesce in time", null);
        }
    }
}
