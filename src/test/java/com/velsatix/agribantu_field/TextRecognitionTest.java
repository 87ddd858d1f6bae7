/*
 * Exercises the field_ocr still-image channel and the field_ocr_live camera channel on a freshly
 * started app. Each test starts the app through StartApp.start, wraps its messenger in a DartSide
 * that prints nowhere, and reads replies through StartApp.call. Recognized text comes from the
 * scene field of SceneTextRecognizer.INSTANCE, which a test sets before a call and clears after
 * it. In the live test a platform view is created before start, and frames are fed only after the
 * event channel is subscribed and beginAttempt has run. The permission test relies on start
 * leaving permission prompts unanswered.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.text.Text;

import cameradevice.BackCamera;

import dartside.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import mlkitdevice.SceneTextRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TextRecognitionTest {
    @Test
    public void recognizeImageMapsTheRecognizedBlocksAndReportsUnreadableImages() throws Exception {
        MainActivity activity = StartApp.start().get();
        DartSide dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
        File image = new File(activity.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The blank 200x100 PNG only fixes the image size; the text itself comes from the
            // scene set below.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Worked example: the box from (20,10) to (120,30) on a 200x100 image is reported
        // normalized as left 20/200 = 0.1, top 10/100 = 0.1, width 100/200 = 0.5 and height 20/100
        // = 0.2.
        Text.Line line = new Text.Line("ID 1234", new Rect(20, 10, 120, 30), Collections.emptyList(), "en", null, Collections.emptyList(), 0.9f, 0f);
        SceneTextRecognizer.INSTANCE.scene = new Text("ID 1234", Collections.singletonList(
                new Text.TextBlock("ID 1234", new Rect(20, 10, 120, 30), Collections.emptyList(), "en", null, Collections.singletonList(line))));
        String ocr = "com.velsatix.agribantu_field/field_ocr recognizeImage ";
        String reply = StartApp.call(dart, ocr + "{\"path\":\"" + image.getPath() + "\"}");
        // Cleared right away so that later calls see no recognized text.
        SceneTextRecognizer.INSTANCE.scene = null;
        assertTrue(reply, reply.startsWith("{\"fullText\":\"ID 1234\",\"imageWidth\":200,\"imageHeight\":100,\"regions\":[{\"text\":\"ID 1234\""));
        // When 0.9f is widened to double it prints as 0.8999999..., so the test matches only that
        // prefix.
        assertTrue(reply, reply.contains("\"confidence\":0.89999") && reply.contains("\"boundingBox\":{\"left\":0.1,\"top\":0.1,\"width\":0.5,\"height\":0.2}"));
        assertEquals("error invalid_argument: path is required", StartApp.call(dart, ocr + "{}"));
        // This path names a file that was never written, so the call passes the argument check and
        // fails at decoding.
        assertTrue(StartApp.call(dart, ocr + "{\"path\":\"" + new File(activity.getCacheDir(), "none.png") + "\"}").startsWith("error image_decode_failed:"));
    }

    @Test
    public void liveSessionSendsRecognizedFramesUntilStopped() throws Exception {
        MainActivity activity = StartApp.start().get();
        DartSide dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
        String live = "com.velsatix.agribantu_field/field_ocr_live ";
        // Subscribing first lets frame events be printed into dart.log.
        StartApp.call(dart, "com.velsatix.agribantu_field/field_ocr_live/events events");
        // View 7 has not been created yet, so start is refused.
        assertEquals("error preview_not_found: No live preview registered for viewId 7", StartApp.call(dart, live + "start {\"previewViewId\":7}"));
        StartApp.call(dart, "flutter/platform_views create {\"id\":7,\"viewType\":\"identifier_capture_live_preview\"}");
        assertEquals("null", StartApp.call(dart, live + "start {\"previewViewId\":7}"));
        assertEquals("{\"sessionGeneration\":1,\"attemptGeneration\":1}", StartApp.call(dart, live + "beginAttempt"));
        StartApp.play(dart, "ocr scene ID 1234");
        // StartApp.call returns the first new log line, which here is the frame event; the "camera
        // frame" step idles the looper for 500 ms before it captures.
        String event = StartApp.call(dart, "camera frame 640 480");
        SceneTextRecognizer.INSTANCE.scene = null;
        assertTrue(event, event.startsWith("{\"type\":\"frame\",\"fullText\":\"ID 1234\",\"lines\":[{\"text\":\"ID 1234\""));
        assertTrue(event, event.contains("\"sessionGeneration\":1,\"attemptGeneration\":1,\"frameSequence\":0"));
        assertEquals("null", StartApp.call(dart, live + "stop"));
        assertEquals(0, BackCamera.INSTANCE.capture(640, 480, 0L));
    }

    @Test
    public void cameraPermissionIsAskedOnceAndARefusalReadsAsDenied() throws Exception {
        MainActivity activity = StartApp.start().get();
        DartSide dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
        String live = "com.velsatix.agribantu_field/field_ocr_live ";
        Shadows.shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        assertEquals("notDetermined", StartApp.call(dart, live + "checkPermission"));
        // Uses play rather than call because no reply comes while the prompt is open: start leaves
        // asDevice false, so nothing answers the prompt.
        StartApp.play(dart, live + "requestPermission");
        assertEquals("error request_in_progress: A camera permission request is already in progress.", StartApp.call(dart, live + "requestPermission"));
        int seen = dart.log.size();
        // The refusal is handed straight to the activity under code 12031, and the pending
        // requestPermission reply is then the next log line.
        activity.onRequestPermissionsResult(12031, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dart.log.get(seen), dart.log.get(seen).endsWith("requestPermission -> denied"));
        // After a refusal, checkPermission answers denied instead of notDetermined.
        assertEquals("denied", StartApp.call(dart, live + "checkPermission"));
    }
}
