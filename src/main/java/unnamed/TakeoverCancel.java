/*
 * Cancels a takeover in flight without replying to anyone. It passes the shared completion flag,
 * handler, timeout reference and cancel reference to the plugin's finishTakeover, and releases the
 * boot lease only when that call reports true. It then returns null.
 */
package unnamed;

import android.os.Handler;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Ends a takeover in flight without a reply and gives the boot owner its lease back. */
public final class TakeoverCancel implements Cancellable {
    public final BootLease lease;
    public final CompletionFlag completed;
    public final Handler handler;
    public final Ref timeoutRunnable;
    public final TrailRelayPlugin plugin;
    public final Ref cancel;

    public TakeoverCancel(BootLease lease, CompletionFlag completed, Handler handler, Ref timeoutRunnable, TrailRelayPlugin plugin, Ref cancel) {
        this.lease = lease;
        this.completed = completed;
        this.handler = handler;
        this.timeoutRunnable = timeoutRunnable;
        this.plugin = plugin;
        this.cancel = cancel;
    }

    @Override
    public Object invoke() {
        // TakeoverTimeout applies the same test to the same kinds of state, so only a path that
        // gets true here goes on to release the lease.
        if (TrailRelayPlugin.finishTakeover(completed, handler, timeoutRunnable, plugin, cancel)) {
            TrailRelayPlugin.releaseBootHandoff(plugin, lease);
        }
        return null;
    }
}
