/*
 * Robolectric shadow in which getFusedLocationProviderClient returns
 * DeviceLocationProvider.INSTANCE for any Context, so fixes delivered by StartApp's "location fix"
 * lines reach whatever the app registered with the client.
 */
package com.velsatix.agribantu_field;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import gmsdevice.DeviceLocationProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Routes the app's fused location client to the device stand-in. */
@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return DeviceLocationProvider.INSTANCE;
    }
}
