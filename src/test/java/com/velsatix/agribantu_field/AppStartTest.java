/*
 * Starts the app under Robolectric with a fixed android_id and checks it through the
 * device_identity channel. hardwareId must answer with that value, and an unknown method must
 * answer notImplemented.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import dartside.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startedAppAnswersHardwareIdOnDeviceIdentityChannel() throws Exception {
        // The secure setting is written before the app starts, so the value the channel returns is
        // a1b2c3.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3");
        MainActivity activity = StartApp.start().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AgribantuFieldApplication);
        DartSide dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
        // Each play appends one log line in the form channel method -> result, which is read back
        // by index below.
        dart.play("com.velsatix.agribantu_field/device_identity hardwareId");
        dart.play("com.velsatix.agribantu_field/device_identity serial");
        assertEquals("com.velsatix.agribantu_field/device_identity hardwareId -> a1b2c3", dart.log.get(0));
        assertEquals("com.velsatix.agribantu_field/device_identity serial -> notImplemented", dart.log.get(1));
    }
}
