/*
 * Keeps a process-wide set of tracked callbacks guarded by the class lock. removeUpdates drops a
 * callback from the set, then asks the client to stop its updates.
 */
package unnamed;

import com.google.android.gms.location.LocationCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/** The location callbacks registered with a client, so each can be removed again. */
public final class LocationRegistry {
    /**
     * LinkedHashSet keeps insertion order and ignores a second add of the same callback.
     */
    private static final Set<LocationCallback> callbacks = new LinkedHashSet<>();

    private LocationRegistry() {
    }

    public static synchronized void track(LocationClient client, LocationCallback callback) {
        callbacks.add(callback);
    }

    public static void removeUpdates(LocationClient client, LocationCallback callback) {
        synchronized (LocationRegistry.class) {
            callbacks.remove(callback);
        }
        // The client call runs outside the lock, so a slow call does not hold up track or clear.
        client.removeUpdates(callback);
    }

    public static synchronized void clear() {
        callbacks.clear();
    }
}
