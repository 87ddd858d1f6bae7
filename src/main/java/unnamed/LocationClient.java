package unnamed;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;

/** The fused location provider of the service. */
public final class LocationClient {
    public final FusedLocationProviderClient client;

    public LocationClient(FusedLocationProviderClient client) {
        this.client = client;
    }

    public PendingTask requestUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new PendingTask(client.requestLocationUpdates(request, callback, looper));
    }

    public PendingTask requestCurrentFix(CurrentFixRequest request, CancellationToken token) {
        return new PendingTask(client.getCurrentLocation(request.toRequest(), token));
    }

    public PendingTask removeUpdates(LocationCallback callback) {
        return new PendingTask(client.removeLocationUpdates(callback));
    }

    /**
     * Prepares an API call of the given kind. The public client submits its own call inside
     * getCurrentLocation, so nothing more is sent here.
     */
    public void submitCall(int kind, ApiCall call) {
    }
}
