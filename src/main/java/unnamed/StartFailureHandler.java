/*
 * Handles completion of the location-update request made when tracking starts. On success it does
 * nothing. On failure it removes the update registration, clears the service's callback if it is
 * still this one, and marks acquisition inactive. It then publishes a registration_failed status,
 * fails the pending start identified by token with the task's message or a fixed fallback, and
 * stops tracking.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velsatix.trail_relay.TrailRelayForegroundService;

/** The first request of a start could not be registered: the start fails and the service stops. */
public final class StartFailureHandler implements OnCompleteListener {
    public final LocationClient client;
    public final LocationUpdateCallback callback;
    public final TrailRelayForegroundService service;
    public final long token;

    public StartFailureHandler(LocationClient client, LocationUpdateCallback callback, TrailRelayForegroundService service, long token) {
        this.client = client;
        this.callback = callback;
        this.service = service;
        this.token = token;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            return;
        }
        LocationRegistry.removeUpdates(client, callback);
        // Compared by identity, so a different callback installed since this request is left in
        // place.
        if (service.locationCallback == callback) {
            service.locationCallback = null;
        }
        TrailRelay.acquisitionActive = false;
        TrailRelay.publishLocationStatus("registration_failed", null);
        Exception error = task.getException();
        TrailRelay.failStart("start_failed", token, error != null && error.getMessage() != null ? error.getMessage() : "Unable to request location updates");
        service.stopTracking("start_failed");
    }
}
