/*
 * Wraps the fused location provider client for a context in a LocationClient.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.location.LocationServices;

/** Makes location clients. */
public final class LocationClients {
    private LocationClients() {
    }

    public static LocationClient forContext(Context context) {
        return new LocationClient(LocationServices.getFusedLocationProviderClient(context));
    }
}
