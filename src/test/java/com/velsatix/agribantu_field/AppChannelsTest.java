/*
 * Robolectric tests that start the app with NFC reported present and drive its Flutter platform
 * channels through a DartSide. Each call is one text line of channel, method and optional JSON
 * arguments. It is answered as text such as null, notImplemented or error code: message. Each test
 * pairs channel calls with Android-side effects: window flags, intents, permission results,
 * Bluetooth socket state and activities started by a broadcast receiver.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dartside.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {
    private static final String A = "com.velsatix.agribantu_field/";
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void start() {
        // Set before the activity starts, so NfcAdapter.getDefaultAdapter gives an adapter in the
        // NFC test; that adapter begins disabled, hence the first availability answer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        activity = StartApp.start().get();
        // The DartSide's output goes to a discarded buffer; results are read from return values
        // and from its log instead.
        dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
    }

    private String call(String line) throws Exception {
        // Prefixes the channel namespace, so "screen_security enable" goes to
        // com.velsatix.agribantu_field/screen_security.
        return StartApp.call(dart, A + line);
    }

    private static Intent ndef(NdefMessage... messages) {
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, messages);
    }

    @Test
    public void toneScreenSecurityAndUnknownMethods() throws Exception {
        assertEquals("null", call("field_feedback playTone {\"cue\":\"success\"}"));
        // An empty argument map is rejected with invalid_argument rather than playing some default
        // cue.
        assertEquals("error invalid_argument: cue is required", call("field_feedback playTone {}"));
        assertEquals("null", call("screen_security enable"));
        // FLAG_SECURE is one bit of the window flags, so it is tested by masking rather than by
        // comparing the whole value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("null", call("screen_security disable"));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals("notImplemented", call("field_feedback beep"));
    }

    @Test
    public void shiftActionsComeFromTheIntentOnceAndRepeatsWithin500MsAreDropped() throws Exception {
        // The action rides on the launch intent: the first takeAction returns it and the second
        // returns null, so it is consumed once.
        activity.getIntent().putExtra("com.velsatix.trail_relay.SHIFT_ACTION", "clockOut");
        assertEquals("clockOut", call("shift_card takeAction"));
        assertEquals("null", call("shift_card takeAction"));
        dart.handle(A + "shift_card");
        activity.onNewIntent(new Intent().putExtra("com.velsatix.trail_relay.SHIFT_ACTION", "endBreak"));
        // Two identical actions sent back to back fall inside the 500 ms window named by the test,
        // so only one reaches Dart.
        activity.sendShiftAction("startBreak");
        activity.sendShiftAction("startBreak");
        StartApp.settle(dart, dart.log.size(), () -> { });
        assertTrue(dart.log.contains(A + "shift_card call action endBreak"));
        // Counting exact matches checks that the duplicate was dropped, not merely that one
        // arrived.
        assertEquals(1, dart.log.stream().filter(l -> l.equals(A + "shift_card call action startBreak")).count());
    }

    @Test
    public void nfcTextRecordGivesAShiftActionAndOtherShapesGiveErrorCodes() throws Exception {
        assertEquals("disabled", call("android_nfc_text checkAvailability"));
        // NFC exists but is off at start, so availability reads disabled until the shadow adapter
        // is enabled.
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        assertEquals("true", call("android_nfc_text start"));
        dart.handle(A + "shift_card");
        call("android_nfc_text/events events");
        activity.onNewIntent(ndef(new NdefMessage(NdefRecord.createTextRecord("en", "clockIn"))));
        // The empty intent and the URI record are the two unsupported shapes; only the text record
        // clockIn becomes a shift action, and the test checks that both error codes appear without
        // tying either to an input.
        activity.onNewIntent(ndef());
        activity.onNewIntent(ndef(new NdefMessage(NdefRecord.createUri("https://example.org"))));
        StartApp.settle(dart, dart.log.size(), () -> { });
        assertTrue(dart.log.contains(A + "shift_card call action clockIn"));
        assertTrue(dart.log.stream().anyMatch(l -> l.contains("error tagTechnologyUnsupported")));
        assertTrue(dart.log.stream().anyMatch(l -> l.contains("error payloadUnsupported")));
        assertEquals("true", call("android_nfc_text stop"));
    }

    @Test
    public void permissionRequestsAreAnsweredFromTheirResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions start denied, so the status JSON reports foregroundLocation
        // false.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(call("tracking_permissions checkTrackingPermissionStatus").contains("\"foregroundLocation\":false"));
        int seen = dart.log.size();
        dart.play(A + "tracking_permissions requestForegroundLocation");
        // The first request is still open, so a second one is refused with request_in_progress.
        assertEquals("error request_in_progress: A location permission request is already in progress.",
                call("tracking_permissions requestForegroundLocation"));
        // Answering with request code 12030 completes the pending request; with fine location
        // denied and only coarse granted, its result is false.
        activity.onRequestPermissionsResult(12030, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        StartApp.settle(dart, seen + 1, () -> { });
        assertEquals(A + "tracking_permissions requestForegroundLocation -> false", dart.log.get(seen + 1));
        assertEquals("false", call("tracking_permissions checkBatteryOptimizationExempt"));
        assertEquals("notImplemented", call("tracking_permissions nope"));
    }

    @Test
    public void printerLinkConnectsWritesAndDisconnects() throws Exception {
        assertEquals("error invalid_argument: a Bluetooth address is required", call("bluetooth_printer connect {}"));
        assertEquals("null", call("bluetooth_printer connect {\"address\":\"00:11:22:33:44:55\"}"));
        // The socket field is set by connect and nulled by disconnect, so it shows the link's
        // state directly.
        assertNotNull(activity.bluetoothPrinter.socket);
        assertEquals("null", call("bluetooth_printer write {\"text\":\"hello\"}"));
        assertEquals("null", call("bluetooth_printer disconnect"));
        assertNull(activity.bluetoothPrinter.socket);
        // Writing after disconnect reports not_connected.
        assertEquals("error not_connected: no printer link", call("bluetooth_printer write {\"text\":\"x\"}"));
    }

    @Test
    public void alertBroadcastShowsTheAlertWhoseButtonsAct() {
        Application app = RuntimeEnvironment.getApplication();
        OnTopAlertPushReceiver receiver = new OnTopAlertPushReceiver();
        receiver.onReceive(app, new Intent().putExtra("eventType", "safety.sos.created"));
        // Without overlay permission the SOS broadcast starts no activity.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        receiver.onReceive(app, new Intent().putExtra("eventType", "unknown.event"));
        // With overlays allowed, an unrecognised event type still starts nothing.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        receiver.onReceive(app, new Intent().putExtra("eventType", "safety.sos.created"));
        Intent shown = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(OnTopAlertActivity.class.getName(), shown.getComponent().getClassName());
        OnTopAlertActivity alert = Robolectric.buildActivity(OnTopAlertActivity.class, shown).setup().get();
        // The alert's layout is read by position: child 0 is the title and child 2 is the button
        // clicked below.
        LinearLayout content = (LinearLayout) ((android.view.ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(alert.getString(R.string.sos_alert_title), ((TextView) content.getChildAt(0)).getText().toString());
        alert.onNewIntent(new Intent().putExtra("eventType", "coverage.left_field_driver"));
        assertTrue(alert.isSosEvent());
        ((Button) content.getChildAt(2)).performClick();
        // Clicking finishes the alert and opens an activity carrying the SOS event type, even
        // after the later coverage intent.
        assertTrue(alert.isFinishing());
        Intent opened = Shadows.shadowOf(alert).getNextStartedActivity();
        assertEquals("safety.sos.created", opened.getStringExtra("eventType"));
    }
}
