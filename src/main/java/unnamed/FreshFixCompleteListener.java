/*
 * Watches the task that registers location updates for a fresh-fix request. If that task fails, it
 * answers the request at once with a null location through deliverFreshFix, the same call that the
 * location callback and the timeout use.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velsatix.trail_relay.TrailRelayPlugin;

/** A fresh-fix request whose updates could not be registered is answered with no location at once. */
public final class FreshFixCompleteListener implements OnCompleteListener {
    public final CompletionFlag done;
    public final Handler handler;
    public final Ref callbackRef;
    public final FusedLocationProviderClient client;
    public final ResultCallback result;
    public final TrailRelayPlugin plugin;

    public FreshFixCompleteListener(CompletionFlag done, Handler handler, Ref callbackRef, FusedLocationProviderClient client, ResultCallback result, TrailRelayPlugin plugin) {
        this.done = done;
        this.handler = handler;
        this.callbackRef = callbackRef;
        this.client = client;
        this.result = result;
        this.plugin = plugin;
    }

    @Override
    public void onComplete(Task task) {
        // A successful registration does nothing here, and the answer then comes from the location
        // callback or the timeout.
        if (!task.isSuccessful()) {
            TrailRelayPlugin.deliverFreshFix(done, handler, callbackRef, client, result, plugin, null);
        }
    }
}
