/*
 * Runs one of three deferred actions chosen by `kind`, using up to four untyped arguments captured
 * at construction, so a single Runnable type can be posted to executors and handlers for unrelated
 * jobs: text recognition on a decoded bitmap (3), event emission (8) and a foreground tracking
 * supervisor check (9). Each branch casts `first` to `fourth` to the types it expects, so the constructor's
 * caller must pass arguments in exactly the order and types that branch reads.
 */
package unnamed;

import android.Manifest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.SystemClock;
import android.view.Surface;

import androidx.work.impl.WorkDatabase;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.velsatix.trail_relay.TrailRelayForegroundService;
import com.velsatix.trail_relay.TrailRelayPlugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MapRunnable implements Runnable {
    /** Selects the branch in run(): 3, 8 or 9. */
    public final int kind;
    /**
     * The four argument slots have no fixed meaning; each branch of run() gives them its own types
     * and roles.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MapRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Does all work on the thread that runs this task and returns right after its branch, so only
     * one action runs per call.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                Bitmap bitmap;
                TextRecognizerHelper textRecognizerHelper = (TextRecognizerHelper)this.first;
                String imagePath = (String)this.second;
                ResultTarget failureTarget = (ResultTarget)this.third;
                ResultTarget successTarget = (ResultTarget)this.fourth;
                try {
                    // Decoding happens on this runnable's thread; on any exception no recognition
                    // starts and error code 1 is posted to the main handler.
                    bitmap = TextRecognizerHelper.loadOrientedBitmap(imagePath);
                }
                catch (Exception exception) {
                    textRecognizerHelper.mainHandler.post(new ResultErrorRunnable(failureTarget, exception, 1));
                    return;
                }
                try {
                    // Success and failure listeners both run on the helper's analysis executor,
                    // not on the thread that started the task.
                    ExecutorService executorService = textRecognizerHelper.analysisExecutor;
                    // The bitmap is passed with rotation 0, so any orientation must already be
                    // applied to the decoded image.
                    InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
                    TextRecognizer textRecognizer = textRecognizerHelper.recognizer;
                    // Creates the recognizer with default Latin options on first use and stores it
                    // on the helper, so later images reuse the same client.
                    if (textRecognizer == null) {
                        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
                        textRecognizerHelper.recognizer = textRecognizer;
                    }
                    PendingTask task = new PendingTask(textRecognizer.process(inputImage));
                    // Successful results go to the fourth argument through Convert, while failures
                    // and exceptions are reported to the third argument.
                    CallbackHandler convert = new CallbackHandler(textRecognizerHelper, bitmap, successTarget, 1);
                    task.addSuccessListener(executorService, new SuccessListener(convert, 13));
                    task.addFailureListener(executorService, new ListenerHandle(bitmap, textRecognizerHelper, failureTarget, 1));
                    return;
                }
                catch (Exception exception) {
                    // An exception while starting recognition means no listener will recycle the
                    // bitmap, so it is released here before error code 2 is posted.
                    bitmap.recycle();
                    textRecognizerHelper.mainHandler.post(new ResultErrorRunnable(failureTarget, exception, 2));
                    return;
                }
            }
            case 8: {
                TrailRelayPlugin plugin = (TrailRelayPlugin)this.first;
                Object token = this.second;
                EventSink emitter = (EventSink)this.third;
                Map event = (Map)this.fourth;
                // Events tagged with a token the plugin no longer treats as current are dropped,
                // so a replaced registration does not receive them.
                if (plugin.isActiveToken(token)) {
                    emitter.success(event);
                }
                return;
            }
            case 9: {
                Context context = (Context)this.first;
                TrailRelayForegroundService service = (TrailRelayForegroundService)this.second;
                SessionRecord expected = (SessionRecord)this.third;
                String trigger = (String)this.fourth;
                // Loads the persisted session; it counts as absent (null) when either `session_id`
                // or `kind` is missing, and other fields fall back to 0, false or null.
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
                String sessionId = sharedPreferences.getString("session_id", null);
                SessionRecord stored;
                if (sessionId == null) {
                    stored = null;
                } else {
                    String sessionKind = sharedPreferences.getString("kind", null);
                    if (sessionKind == null) {
                        stored = null;
                    } else {
                        stored = new SessionRecord(sessionId, sessionKind, sharedPreferences.getLong("generation", 0L),
                                sharedPreferences.getLong("started_at_ms", 0L),
                                sharedPreferences.getString("server_reference", null),
                                sharedPreferences.getBoolean("paused", false),
                                sharedPreferences.getString("reporting_profile_json", null),
                                sharedPreferences.getString("device_class_wire", null));
                    }
                }
                // Only act if this service is still the live one and the stored session matches the expected one
                if (TrailRelayForegroundService.liveInstance == service && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && Equality.areEqual(stored != null ? stored.sessionId : null, expected.sessionId)
                        && stored.generation == expected.generation) {
                    // Reads the session again, this time from the service's own preferences, and
                    // the supervisor acts only if that session exists, is not paused and has a
                    // generation above zero.
                    SharedPreferences servicePreferences = service.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
                    SessionRecord current = null;
                    String currentSessionId = servicePreferences.getString("session_id", null);
                    if (currentSessionId != null) {
                        String currentKind = servicePreferences.getString("kind", null);
                        if (currentKind != null) {
                            current = new SessionRecord(currentSessionId, currentKind, servicePreferences.getLong("generation", 0L),
                                    servicePreferences.getLong("started_at_ms", 0L),
                                    servicePreferences.getString("server_reference", null),
                                    servicePreferences.getBoolean("paused", false),
                                    servicePreferences.getString("reporting_profile_json", null),
                                    servicePreferences.getString("device_class_wire", null));
                        }
                    }
                    if (current != null && !current.paused && current.generation > 0L) {
                        // A pending shutdown takes priority over any recovery: the service is
                        // stopped and nothing else is checked.
                        if (service.stopReason != null) {
                            service.stopSelf();
                        } else {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            LocationClient locationClient = service.locationClient;
                            if (locationClient == null) {
                                Long missingSince = service.locationStoppedAtMs;
                                // Missing time is measured on the elapsed-realtime clock and is 0
                                // when no start was recorded; for example a start at 1,000,000 ms
                                // and a check at 1,400,000 ms gives 400,000 ms, past the 300,000
                                // ms (five minute) limit.
                                long missingForMs = elapsedRealtime - (missingSince != null ? missingSince.longValue() : elapsedRealtime);
                                if (missingForMs >= 300000L) {
                                    OwnerToken owner = TrailRelay.currentOwner();
                                    // When the UI currently owns tracking, the service does not
                                    // try to recover acquisition itself; it logs the condition and
                                    // stops.
                                    if (Equality.areEqual(owner != null ? owner.kind : null, "ui")) {
                                        ExecutorService logExecutor = RemoteLogger.executor;
                                        KeyValue[] entries = new KeyValue[2];
                                        entries[0] = new KeyValue("trigger", trigger);
                                        Long missingFor = missingForMs;
                                        entries[1] = new KeyValue("missingForMs", missingFor);
                                        Map map = MapFactory.of(entries);
                                        RemoteLogger.log(LogLevel.WARNING, "RECOVERY",
                                                "Active session has no acquisition while the app owns tracking",
                                                "supervisor_no_acquisition_ui_owner", map, null);
                                        service.stopSelf();
                                    } else {
                                        ExecutorService logExecutor = RemoteLogger.executor;
                                        KeyValue triggerEntry = new KeyValue("trigger", trigger);
                                        Long missingFor = missingForMs;
                                        KeyValue missingEntry = new KeyValue("missingForMs", missingFor);
                                        boolean bootRunnerPresent = service.bootReconciliation != null;
                                        KeyValue[] entries = new KeyValue[3];
                                        entries[0] = triggerEntry;
                                        entries[1] = missingEntry;
                                        Boolean bootRunnerFlag = bootRunnerPresent;
                                        entries[2] = new KeyValue("bootRunnerPresent", bootRunnerFlag);
                                        Map map = MapFactory.of(entries);
                                        RemoteLogger.log(LogLevel.WARNING, "RECOVERY",
                                                "Active session has had no location acquisition; reconciling again",
                                                "supervisor_no_acquisition", map, null);
                                        // Cancels any boot runner and clears the shared pending
                                        // boot state and attempt count so that reconcile starts
                                        // from a fresh boot sequence.
                                        BootReconciliationRunner bootRunner = service.bootReconciliation;
                                        if (bootRunner != null) {
                                            bootRunner.finish();
                                        }
                                        service.bootReconciliation = null;
                                        TrailRelay.removeReconcileTimeout = null;
                                        TrailRelay.failBootReconciliation = null;
                                        service.consecutiveBootFailures = 0;
                                        // Restarts the missing timer at now, so a further recovery
                                        // needs another full 300,000 ms without a client.
                                        service.locationStoppedAtMs = elapsedRealtime;
                                        service.startSessionReconciliation("supervisor_no_acquisition");
                                    }
                                }
                            } else if (service.lastFixKey != null) {
                                OwnerToken owner = TrailRelay.currentOwner();
                                if (!Equality.areEqual(owner != null ? owner.kind : null, "ui")) {
                                    long staleForMs = service.watchdogState.elapsedSince(elapsedRealtime);
                                    Long lastReplacedAt = service.restartAtMs;
                                    // Replaces the client only after 900,000 ms (fifteen minutes)
                                    // of silence and at most once per 900,000 ms; recording the
                                    // time first enforces that limit even if the replacement steps
                                    // below throw.
                                    if (staleForMs >= 900000L && (lastReplacedAt == null || elapsedRealtime - lastReplacedAt >= 900000L)) {
                                        service.restartAtMs = elapsedRealtime;
                                        ExecutorService logExecutor = RemoteLogger.executor;
                                        KeyValue[] entries = new KeyValue[2];
                                        entries[0] = new KeyValue("trigger", trigger);
                                        Long staleFor = staleForMs;
                                        entries[1] = new KeyValue("staleForMs", staleFor);
                                        Map map = MapFactory.of(entries);
                                        RemoteLogger.log(LogLevel.WARNING, "LOCATION",
                                                "Location stream stayed silent after probes; replacing the location client",
                                                "supervisor_stale_acquisition", map, null);
                                        LocationUpdateCallback locationListener = service.locationCallback;
                                        if (locationListener != null) {
                                            // Unregisters the old listener from the old client
                                            // before a new client is attached, so the stale client
                                            // stops delivering updates.
                                            LocationRegistry.removeUpdates(locationClient, locationListener);
                                        }
                                        service.locationCallback = null;
                                        LocationClient replacement = LocationClients.forContext(service);
                                        service.setLocationClient(replacement);
                                        service.rearmLocationRequest(replacement);
                                        service.scheduleWatchdog();
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
