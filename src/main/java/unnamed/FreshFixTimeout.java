/*
 * Runs when a fresh-fix request's time runs out and answers it with a null location through
 * deliverFreshFix. The location callback makes the same call with a fix, and the
 * failed-registration listener makes it with null.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.velsatix.trail_relay.TrailRelayPlugin;

/** Answers a fresh-fix request with no location once its time is up. */
public final class FreshFixTimeout implements Runnable {
    /**
     * These fields are passed to deliverFreshFix unchanged.
     */
    public final CompletionFlag done;
    public final Handler handler;
    public final Ref callbackRef;
    public final FusedLocationProviderClient client;
    public final ResultCallback result;
    public final TrailRelayPlugin plugin;
    public final int kind;

    public FreshFixTimeout(CompletionFlag done, Handler handler, Ref callbackRef, FusedLocationProviderClient client, ResultCallback result, TrailRelayPlugin plugin, int kind) {
        this.done = done;
        this.handler = handler;
        this.callbackRef = callbackRef;
        this.client = client;
        this.result = result;
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void run() {
        TrailRelayPlugin.deliverFreshFix(done, handler, callbackRef, client, result, plugin, null);
    }
}
