package com.velsatix.agribantu_field;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.location.DetectedActivity;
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
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The README's start command: starts the app under Robolectric (the Application from the manifest,
 * MainActivity launched and resumed, the location permissions granted as a user would) and plays
 * the channel calls given in -Dcalls (lines split by ";") or in the file -DcallsFile, one
 * "channel method [JSON arguments]" a line, printing replies, errors and events. A line
 * "location fix LAT LON ACCURACY" feeds a location to the device stand-in, "camera frame W H" a
 * frame to the camera stand-in, "ocr scene TEXT" sets the recognizer stand-in's text, "nfc text TEXT"
 * presents an NDEF text tag and "activity enter TYPE" reports an activity transition. Services the app
 * starts or stops are run as the system would; for the start command the device also has an
 * android_id, NFC switched on and a camera, and answers permission prompts and speech engines.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static ServiceController<TrailRelayForegroundService> service;
    private static int startId;
    private static ActivityController<MainActivity> controller;
    /** Set by the start command: the device answers prompts and engines as on a phone. */
    private static boolean asDevice;
    private static ShadowActivity.PermissionsRequest allowed;
    private static TextToSpeech spoken;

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
        asDevice = false;
        return controller = Robolectric.buildActivity(MainActivity.class).setup();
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
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
        }
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        MainActivity activity = start().get();
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        asDevice = true;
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
        if (parts.length >= 2 && parts[0].equals("nfc") && parts[1].equals("text")) {
            String text = line.trim().substring(line.trim().indexOf("text") + 4).trim();
            controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                    new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", text))}));
            return;
        }
        if (parts.length == 3 && parts[0].equals("activity") && parts[1].equals("enter")) {
            DeviceActivityRecognition.INSTANCE.enter(RuntimeEnvironment.getApplication(),
                    DetectedActivity.class.getField(parts[2].toUpperCase(Locale.ROOT)).getInt(null));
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
            if (asDevice) {
                answerAsDevice();
            }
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

    /**
     * As a device does: a permission prompt the activity made is allowed by the user, and a speech
     * engine the app created finishes starting.
     */
    private static void answerAsDevice() {
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != allowed) {
            allowed = request;
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != spoken) {
            spoken = tts;
            Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    public static TrailRelayForegroundService service() {
        return service != null ? service.get() : null;
    }
}
