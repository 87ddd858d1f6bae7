/*
 * Routes each onLocationAvailability and onLocationResult call from the fused provider one-for-one
 * to the matching abstract handler, adding no filtering or thread change.
 */
package unnamed;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/** A fused location callback whose availability and result handlers subclasses supply. */
public abstract class LocationCallbackBase extends LocationCallback {
    public abstract void onAvailability(LocationAvailability availability);

    public abstract void onResult(LocationResult result);

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        onAvailability(availability);
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // The whole LocationResult goes on unopened, so the handler sees every location it holds.
        onResult(result);
    }
}
