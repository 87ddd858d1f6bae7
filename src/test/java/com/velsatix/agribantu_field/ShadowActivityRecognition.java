/*
 * Robolectric shadow in which ActivityRecognition.getClient returns the single
 * DeviceActivityRecognition.INSTANCE for any Context, so transitions fed by StartApp's "activity
 * enter" lines reach the app's client.
 */
package com.velsatix.agribantu_field;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

import gmsdevice.DeviceActivityRecognition;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Routes the app's activity recognition client to the device stand-in. */
@Implements(ActivityRecognition.class)
public class ShadowActivityRecognition {
    @Implementation
    public static ActivityRecognitionClient getClient(Context context) {
        return DeviceActivityRecognition.INSTANCE;
    }
}
