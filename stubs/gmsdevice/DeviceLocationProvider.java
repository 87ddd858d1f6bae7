/*
 * Stand-in for the Play services side of the fused location provider on a device, which the JVM
 * lacks: the client keeps the registered callbacks and hands them each location that deliver()
 * feeds in, as the device's provider would; current and last location are the last one fed.
 * Requests and removals complete at once. The tests and the start command route
 * LocationServices.getFusedLocationProviderClient to it.
 */
package gmsdevice;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Every LocationRequest, priority and CancellationToken is ignored: callbacks get each fed
 * location at once, whatever interval was asked for, and the current-location calls give the last
 * fed location instead of trying for a fresh fix as the real client does.
 */
public final class DeviceLocationProvider implements FusedLocationProviderClient {
    public static final DeviceLocationProvider INSTANCE = new DeviceLocationProvider();

    /** The registered callbacks and where each is called. */
    public final Map<LocationCallback, Executor> callbacks = new ConcurrentHashMap<>();
    public volatile Location lastLocation;

    /** Feeds a location to every registered callback, as the device's provider would. */
    public void deliver(Location location) {
        lastLocation = location;
        LocationResult result = LocationResult.create(Collections.singletonList(location));
        for (Map.Entry<LocationCallback, Executor> entry : callbacks.entrySet()) {
            entry.getValue().execute(() -> entry.getKey().onLocationResult(result));
        }
    }

    public void reset() {
        callbacks.clear();
        lastLocation = null;
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        callbacks.put(callback, handler::post);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        callbacks.put(callback, executor);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        return Tasks.forResult(lastLocation);
    }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        return Tasks.forResult(lastLocation);
    }

    @Override
    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastLocation);
    }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) {
        return Tasks.forResult(lastLocation);
    }

    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        // Location availability, mock mode and the PendingIntent and LocationListener variants all
        // throw here, while the real client supports them.
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> flushLocations() {
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> setMockLocation(Location location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> setMockMode(boolean mockMode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        return null;
    }
}
