/*
 * Receives location batches for a fresh-fix request and passes the first fix that is accurate
 * enough to deliverFreshFix. The timeout and the failed-registration listener also call
 * deliverFreshFix, but with null. The done flag, handler, callback reference and client are passed
 * through to it unchanged.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.velsatix.trail_relay.TrailRelayPlugin;

/** Answers a fresh-fix request with the first location at least as accurate as the threshold. */
public final class FreshFixLocationCallback extends LocationCallback {
    public final TrailRelayPlugin plugin;
    public final double threshold;
    public final CompletionFlag done;
    public final Handler handler;
    public final Ref callbackRef;
    public final FusedLocationProviderClient client;
    public final ResultCallback result;

    public FreshFixLocationCallback(TrailRelayPlugin plugin, double threshold, CompletionFlag done, Handler handler, Ref callbackRef, FusedLocationProviderClient client, ResultCallback result) {
        this.plugin = plugin;
        this.threshold = threshold;
        this.done = done;
        this.handler = handler;
        this.callbackRef = callbackRef;
        this.client = client;
        this.result = result;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        for (Location location : locationResult.getLocations()) {
            // Accuracy is a radius in meters, so smaller is better. With a threshold of 20, a 15 m
            // fix passes, while a 25 m fix or one with no accuracy is skipped.
            if (location.hasAccuracy() && location.getAccuracy() <= threshold) {
                TrailRelayPlugin.deliverFreshFix(done, handler, callbackRef, client, result, plugin, location);
                // Only the first passing fix in a batch is delivered, and any later ones in that
                // batch are ignored.
                return;
            }
        }
    }
}
