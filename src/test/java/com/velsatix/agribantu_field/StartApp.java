package com.velsatix.agribantu_field;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.velsatix.trail_relay.TrailRelayActivityProvider;
import com.velsatix.trail_relay.TrailRelayForegroundService;

import cameradevice.BackCamera;

import com.google.mlkit.vision.text.Text;

import dartside.DartSide;

import gmsdevice.DeviceActivityRecognition;
import gmsdevice.DeviceLocationProvider;

import keystore.AndroidKeyStoreStandIn;

import mlkitdevice.SceneTextRecognizer;

import unnamed.TrailRelay;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The README's start command: starts the app under Robolectric (the Application from the manifest,
 * MainActivity launched and resumed, the location permissions granted as a user would) and plays
 * the channel calls given in -Dcalls (lines split by ";") or in the file -DcallsFile, one
 * "channel method [JSON arguments]" a line, printing replies, errors and events. A line
 * "location fix LAT LON ACCURACY" feeds a location to the device stand-in, "camera frame W H" a
 * frame to the camera stand-in and "ocr scene TEXT" sets the recognizer stand-in's text. Services the app starts
 * or stops are run as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static ServiceController<TrailRelayForegroundService> service;
    private static int startId;

    public static ActivityController<MainActivity> start() {
        AndroidKeyStoreStandIn.install();
        DeviceLocationProvider.INSTANCE.reset();
        DeviceActivityRecognition.INSTANCE.reset();
        BackCamera.INSTANCE.reset();
        SceneTextRecognizer.INSTANCE.scene = null;
        // A new start is a new process: no service instance is left from an earlier one.
        service = null;
        TrailRelayForegroundService.liveInstance = null;
        TrailRelay.resetRuntime();
        TrailRelay.appContext = null;
        TrailRelay.mailbox = null;
        TrailRelay.activityBuffer = null;
        TrailRelay.locationSink = null;
        TrailRelay.activitySink = null;
        TrailRelayActivityProvider.activeGeneration = null;
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS);
        // On a device the manifest's startup provider starts WorkManager with the app; its
        // initializer does just this.
        // ML Kit's init provider does the same for its context.
        MlKitContext.initializeIfNeeded(app);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void play() throws Exception {
        List<String> lines = new ArrayList<>();
        String calls = System.getProperty("calls");
        if (calls != null) {
            lines.addAll(Arrays.asList(calls.split(";")));
        }
        String file = System.getProperty("callsFile");
        if (file != null) {
            lines.addAll(Files.readAllLines(Paths.get(file)));
        }
        if (lines.isEmpty()) {
            return;
        }
        MainActivity activity = start().get();
        DartSide dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, System.out);
        for (String line : lines) {
            settle(dart, dart.log.size(), () -> play(dart, line));
        }
    }

    /**
     * Plays a line: a channel call, "location fix LAT LON ACCURACY" for the device stand-in,
     * "camera frame WIDTH HEIGHT" for the back camera stand-in or "ocr scene TEXT" for the text in
     * front of the recognizer stand-in.
     */
    public static void play(DartSide dart, String line) throws Exception {
        String[] parts = line.trim().split("\\s+");
        if (parts.length == 5 && parts[0].equals("location") && parts[1].equals("fix")) {
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(parts[2]));
            location.setLongitude(Double.parseDouble(parts[3]));
            location.setAccuracy(Float.parseFloat(parts[4]));
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            DeviceLocationProvider.INSTANCE.deliver(location);
            return;
        }
        if (parts.length == 4 && parts[0].equals("camera") && parts[1].equals("frame")) {
            // Frames come at least 300 ms apart, as the analyzer takes them.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            BackCamera.INSTANCE.capture(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), android.os.SystemClock.elapsedRealtimeNanos());
            return;
        }
        if (parts.length >= 2 && parts[0].equals("ocr") && parts[1].equals("scene")) {
            String text = line.trim().substring(line.trim().indexOf("scene") + 5).trim();
            Text.Line textLine = new Text.Line(text, null, Collections.emptyList(), "und", null, Collections.emptyList(), Float.NaN, 0f);
            SceneTextRecognizer.INSTANCE.scene = text.isEmpty() ? null : new Text(text, Collections.singletonList(
                    new Text.TextBlock(text, null, Collections.emptyList(), "und", null, Collections.singletonList(textLine))));
            return;
        }
        dart.play(line);
    }

    /** Plays a line and gives the text of the reply it printed. */
    public static String call(DartSide dart, String line) throws Exception {
        int seen = dart.log.size();
        settle(dart, seen, () -> play(dart, line));
        String reply = dart.log.get(seen);
        return reply.substring(reply.indexOf("-> ") + 3);
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step, then the main looper and the services the app started or stopped, until a
     * reply beyond `seen` is printed, for up to 5 s.
     */
    public static void settle(DartSide dart, int seen, Step step) throws Exception {
        step.run();
        long deadline = System.currentTimeMillis() + 5000L;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (dart.log.size() > seen) {
                return;
            }
            Thread.sleep(10L);
        } while (System.currentTimeMillis() < deadline);
    }

    /** Delivers the intents the app sent to the foreground service, as the system would. */
    public static void runServices() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent started;
        while ((started = app.getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(TrailRelayForegroundService.class, started).create();
            }
            service.get().onStartCommand(started, 0, ++startId);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        if ((app.getNextStoppedService() != null || service != null && Shadows.shadowOf(service.get()).isStoppedBySelf())
                && service != null) {
            service.destroy();
            service = null;
        }
    }

    public static TrailRelayForegroundService service() {
        return service != null ? service.get() : null;
    }
}
