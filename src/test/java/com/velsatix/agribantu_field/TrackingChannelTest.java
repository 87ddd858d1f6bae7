/*
 * Drives the trail_relay tracking methods, the location and log event channels and the logs
 * channel against a freshly started app. Each test starts the app through StartApp.start, wraps
 * its messenger in a DartSide that prints nowhere, and reads each reply as the first new dart.log
 * line through StartApp.call; events are counted from the same log. startTracking makes the app
 * start TrailRelayForegroundService, and StartApp's settle loop runs that service as the system
 * would, so StartApp.service() is non-null while tracking and null after it stops. Location fixes
 * come from StartApp's "location fix" lines.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import dartside.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TrackingChannelTest {
    private static final String M = "com.velsatix.trail_relay/methods ";
    /**
     * The serverReference srv-9 lets stopTrackingIfSessionMatches match a list that does not
     * contain the sessionId s1.
     */
    private static final String START = M + "startTracking {\"sessionId\":\"s1\",\"kind\":\"shift\",\"startedAtMs\":1700000000000,\"serverReference\":\"srv-9\"}";
    private DartSide dart;

    @Before
    public void start() {
        MainActivity activity = StartApp.start().get();
        dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
    }

    private String call(String line) throws Exception {
        return StartApp.call(dart, line);
    }

    /**
     * Counts every printed line of the form "<channel> event -> ...", including lines printed
     * before the current call.
     */
    private long events(String channel) {
        return dart.log.stream().filter(line -> line.startsWith(channel + " event -> ")).count();
    }

    @Test
    public void trackingSessionStoresFedFixEmitsDrainsAcksAndStops() throws Exception {
        assertEquals("null", call(START));
        // The service exists because runServices delivered the start intent inside the settle loop
        // of StartApp.call.
        Notification notification = Shadows.shadowOf(StartApp.service()).getLastForegroundNotification();
        assertEquals("Tracking active", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(call(M + "getNativeDiagnostics").contains("\"locationAcquisitionActive\":true"));
        assertEquals("null", call(M + "setActiveGeneration {\"generation\":1}"));
        // Subscribing before the fix arrives means the stored observation is also emitted as an
        // event.
        call("com.velsatix.trail_relay/location_events events");
        // Played through StartApp.call so that settle waits until the event line has been printed.
        StartApp.call(dart, "location fix -1.28 36.82 8");
        assertEquals(1, events("com.velsatix.trail_relay/location_events"));
        String drained = call(M + "drainLocationObservations {\"generation\":1}");
        assertTrue(drained, drained.contains("\"latitude\":-1.28") && drained.contains("\"accuracy\":8"));
        // The number 17 is the length of "observationId":" including its quotes, so id becomes the
        // text up to the next quote.
        String id = drained.substring(drained.indexOf("\"observationId\":\"") + 17);
        id = id.substring(0, id.indexOf('"'));
        assertEquals("true", call(M + "ackLocationObservation {\"observationId\":\"" + id + "\",\"generation\":1}"));
        // A second ack of the same id answers false, and the drain that follows is empty.
        assertEquals("false", call(M + "ackLocationObservation {\"observationId\":\"" + id + "\",\"generation\":1}"));
        assertEquals("[]", call(M + "drainLocationObservations {\"generation\":1}"));
        assertEquals("null", call(M + "stopTracking {}"));
        // Once tracking stops, runServices destroys the service, and the recovery snapshot then
        // answers null.
        assertNull(StartApp.service());
        assertEquals("null", call(M + "getRecoverySnapshot"));
    }

    @Test
    public void sessionNearItsSafetyLimitIsWarned() throws Exception {
        // Worked number: 86400000 ms is 24 hours and 600000 ms is 10 minutes, so the session began
        // 23 h 50 min ago, which matches the 10-minute warning title.
        long startedAtMs = System.currentTimeMillis() - 86400000L + 600000L;
        assertEquals("null", call(M + "startTracking {\"sessionId\":\"s1\",\"kind\":\"shift\",\"startedAtMs\":" + startedAtMs + "}"));
        assertEquals("null", call(M + "setActiveGeneration {\"generation\":1}"));
        // Advances the main looper by 30 s of virtual time so that scheduled work can post the
        // warning.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Notification warning = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(8826);
        assertEquals("Work-session tracking expires in 10 minutes", warning.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void wrongOrMissingArgumentsGetTheCodesErrors() throws Exception {
        assertEquals("error invalid_argument: sessionId and kind are required", call(M + "startTracking {\"kind\":\"shift\"}"));
        // startedAtMs is missing here, and the reply refuses it as not a positive integer.
        assertEquals("error invalid_argument: startedAtMs must be a positive integer", call(M + "startTracking {\"sessionId\":\"s1\",\"kind\":\"shift\"}"));
        assertEquals("error invalid_argument: generation must be a positive integer", call(M + "setActiveGeneration {\"generation\":0}"));
        assertEquals("error invalid_argument: positive generation is required", call(M + "drainLocationObservations {}"));
        assertEquals("error invalid_argument: observationId and positive generation are required", call(M + "ackLocationObservation {\"observationId\":\" \",\"generation\":1}"));
        assertEquals("error missing_recovery: No persisted session envelope to resume", call(M + "resumeAfterReconciliation {\"generation\":2}"));
        assertTrue(call(M + "applyTrackingPolicy {\"sessionGeneration\":1}").startsWith("error invalid_argument: applyTrackingPolicy requires"));
        // An unknown method gets notImplemented rather than an error reply.
        assertEquals("notImplemented", call(M + "noSuchMethod"));
        // Only fine location is withdrawn while coarse stays granted, and startTracking then
        // answers approximate_only.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("error approximate_only: ACCESS_FINE_LOCATION is not granted", call(START));
    }

    @Test
    public void takeoverResumePolicyAndRemoteEndFollowTheSession() throws Exception {
        // A takeover is granted even before any session exists.
        assertEquals("true", call(M + "requestRuntimeTakeover"));
        assertEquals("null", call(START));
        assertEquals("null", call(M + "applyTrackingPolicy {\"sessionGeneration\":1,\"policyRevision\":1,\"acquisitionAwake\":true,\"intervalMs\":10000,\"distanceFilterMeters\":5,\"accuracy\":\"high\",\"profile\":\"walking\"}"));
        // Resuming succeeds here because startTracking has run, unlike the missing_recovery reply
        // in the arguments test.
        assertEquals("null", call(M + "resumeAfterReconciliation {\"generation\":2}"));
        assertTrue(call(M + "getRecoverySnapshot").contains("\"sessionId\":\"s1\""));
        assertEquals("false", call(M + "stopTrackingIfSessionMatches {\"sessionIds\":[\"other\"]}"));
        // The blank entry does not stop a match on srv-9, and that match ends tracking and the
        // service.
        assertEquals("true", call(M + "stopTrackingIfSessionMatches {\"sessionIds\":[\"\",\"srv-9\"]}"));
        assertNull(StartApp.service());
    }

    @Test
    public void freshFixAnswersWithTheFirstAccurateLocation() throws Exception {
        int seen = dart.log.size();
        // The request and both fixes are played in one step, so the reply is read from the first
        // line printed after seen.
        StartApp.settle(dart, seen, () -> {
            dart.play(M + "requestFreshFix {\"timeoutMs\":4000,\"maxAccuracyMeters\":20}");
            // An accuracy of 80 m is worse than the maxAccuracyMeters of 20, so the reply has to
            // come from the 10 m fix that follows.
            StartApp.play(dart, "location fix 1.0 2.0 80");
            StartApp.play(dart, "location fix 1.5 2.5 10");
        });
        String reply = dart.log.get(seen);
        assertTrue(reply, reply.contains("\"latitude\":1.5") && reply.contains("\"accuracy\":10"));
    }

    @Test
    public void logsChannelConfiguresRecordsExportsAndClears() throws Exception {
        String logs = "com.velsatix.trail_relay/logs ";
        assertTrue(call(M + "getPlatformVersion").startsWith("Android "));
        assertEquals("null", call(logs + "configure {\"enabled\":true,\"level\":\"DEBUG\"}"));
        assertTrue(call(logs + "config").contains("\"level\":\"DEBUG\""));
        call("com.velsatix.trail_relay/log_events events");
        assertEquals("null", call(logs + "batch [{\"level\":\"info\",\"module\":\"ui\",\"message\":\"hello\",\"event\":\"hello_event\"}]"));
        // An empty step only spins the looper and the services until a new line, such as a log
        // event, is printed or 5 s pass.
        StartApp.settle(dart, dart.log.size(), () -> { });
        assertTrue(events("com.velsatix.trail_relay/log_events") > 0);
        assertTrue(call(logs + "snapshot {\"limit\":50}").contains("hello_event"));
        // export replies with a file path, which is then checked to exist.
        String path = call(logs + "export {\"days\":1}");
        assertTrue(path, new File(path).isFile());
        assertTrue(call(logs + "stats").contains("\"bufferedEvents\""));
        assertEquals("null", call(logs + "clear"));
        // The assertion message makes its own snapshot call, and both snapshots must lack the
        // cleared event.
        assertTrue(call(logs + "snapshot {}"), !call(logs + "snapshot {}").contains("hello_event"));
    }
}
