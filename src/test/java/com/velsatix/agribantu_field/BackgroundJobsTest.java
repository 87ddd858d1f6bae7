/*
 * Robolectric tests of the tracking plugin's background paths: boot and alarm broadcasts, workers
 * run directly, a scheduled wake's headless Dart callback, activity transitions, notifications and
 * diagnostics. storedSession writes the shared preferences that receivers and workers read as a
 * session to recover. nextServiceStart pops the next service start recorded by the shadow
 * application, or null. Channel calls go to com.velsatix.trail_relay/methods through a DartSide.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.velsatix.trail_relay.TrailRelayActivityTransitionReceiver;
import com.velsatix.trail_relay.TrailRelayBootReceiver;
import com.velsatix.trail_relay.TrailRelayForegroundService;
import com.velsatix.trail_relay.TrailRelayScheduledWakeWorker;
import com.velsatix.trail_relay.TrailRelayStationaryProbeWorker;
import com.velsatix.trail_relay.TrailRelaySupervisorAlarmReceiver;
import com.velsatix.trail_relay.TrailRelaySupervisorWorker;

import dartside.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.flutter.view.FlutterCallbackInformation;

import unnamed.BinaryMessenger;
import unnamed.StationaryProbeState;
import unnamed.StationaryProbeStore;
import unnamed.WakeScheduler;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * The trailing space separates channel from method, so call("breakStart") sends breakStart on
     * that channel.
     */
    private static final String M = "com.velsatix.trail_relay/methods ";
    private Application app;
    private DartSide dart;

    @Before
    public void start() {
        MainActivity activity = StartApp.start().get();
        app = RuntimeEnvironment.getApplication();
        dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
    }

    private String call(String line) throws Exception {
        return StartApp.call(dart, M + line);
    }

    /** A stored unpaused session of generation 1 with boot recovery configured, as after a restart. */
    private void storedSession() {
        // commit writes synchronously, so the receiver or worker run next already sees the stored
        // session.
        app.getSharedPreferences("com.velsatix.trail_relay.session_store", 0).edit().putString("session_id", "s1")
                .putString("kind", "shift").putLong("generation", 1L).putLong("started_at_ms", 1700000000000L).commit();
        app.getSharedPreferences("com.velsatix.trail_relay.callback_registry", 0).edit()
                .putBoolean("boot_recovery_enabled", true).putLong("boot_reconciliation_callback_handle", 42L).commit();
    }

    private Intent nextServiceStart() {
        // Each call consumes one recorded start, so a null afterwards means no further start was
        // made.
        return Shadows.shadowOf(app).getNextStartedService();
    }

    private ListenableWorker.Result runWorker(Class<? extends ListenableWorker> worker, Data input) {
        // Builds WorkerParameters by hand, with run attempt 1, generation 0 and single-thread
        // executors, so a worker can be created without WorkManager scheduling it.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The default factory instantiates the class by name, and the cast to Worker lets doWork
        // run synchronously on the calling thread.
        return ((androidx.work.Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, worker.getName(), parameters)).doWork();
    }

    @Test
    public void bootBroadcastSchedulesTheSupervisorAndRestartsTheStoredSession() throws Exception {
        new TrailRelayBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A boot before any session is stored starts no service.
        assertNull(nextServiceStart());
        assertEquals("null", call("configureBootRecovery {\"enabled\":true,\"callbackHandle\":42}"));
        assertEquals("error invalid_argument: callbackHandle is required when boot recovery is enabled", call("configureBootRecovery {\"enabled\":true}"));
        storedSession();
        // The receiver ignores actions other than boot, such as SCREEN_ON, even with a session
        // stored.
        new TrailRelayBootReceiver().onReceive(app, new Intent("android.intent.action.SCREEN_ON"));
        assertNull(nextServiceStart());
        new TrailRelayBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With a stored session, the boot restarts the foreground service and leaves exactly one
        // job under the supervisor's unique name.
        assertEquals(TrailRelayForegroundService.class.getName(), nextServiceStart().getComponent().getClassName());
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("trail_relay_session_supervisor").get().size());
    }

    @Test
    public void scheduledWakeRunsTheDartCallbackInAHeadlessEngineAndReschedules() throws Exception {
        storedSession();
        // Host handle 7 is passed on to Dart with the wake, and entrypoint handle 8 selects the
        // function registered below.
        assertEquals("null", call("scheduledWake.registerCallback {\"hostCallbackHandle\":7,\"entrypointHandle\":8}"));
        assertEquals("true", call("scheduledWake.arm {\"sessionId\":\"s1\",\"sessionGeneration\":1,\"sessionKind\":\"shift\",\"deviceClass\":\"phone\",\"dueAtMs\":1,\"requestedAtMs\":1}"));
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(WakeScheduler.workName(1L, "s1")).get().size());
        List<String> dartLog = new ArrayList<>();
        // Registers the function run for entrypoint 8: with the headless messenger it fetches the
        // wake, completes it as persisted with a next due time 60000 ms ahead, then copies its log
        // out.
        FlutterCallbackInformation.register(8L, "scheduledWakeMain", messenger -> {
            DartSide headless = new DartSide((BinaryMessenger) messenger, new PrintStream(new ByteArrayOutputStream()));
            headless.invoke("com.velsatix.trail_relay/scheduled_wake", "getWake", null);
            headless.invoke("com.velsatix.trail_relay/scheduled_wake", "complete",
                    DartSide.parseJsonUnchecked("{\"outcome\":\"persisted\",\"nextDueAtMs\":" + (System.currentTimeMillis() + 60000L) + "}"));
            dartLog.addAll(headless.log);
        });
        // The input repeats the data WakeScheduler.arm puts on the job, since the worker is run
        // directly rather than through WorkManager.
        Data input = new Data.Builder().putString("sessionId", "s1").putLong("sessionGeneration", 1L).putString("sessionKind", "shift")
                .putString("deviceClass", "phone").putLong("dueAtMs", 1L).putLong("requestedAtMs", 1L).putLong("hostCallbackHandle", 7L).build();
        // The worker runs on another thread so this one can idle the main looper every 10 ms, for
        // up to 20 seconds, until the worker finishes; otherwise work posted to the main thread
        // would not run.
        Future<ListenableWorker.Result> run = Executors.newSingleThreadExecutor().submit(() -> runWorker(TrailRelayScheduledWakeWorker.class, input));
        long deadline = System.currentTimeMillis() + 20000L;
        while (!run.isDone() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10L);
        }
        assertEquals(ListenableWorker.Result.success(), run.get());
        // The headless side's first log entry is the getWake answer, carrying the session id and
        // host handle from the input.
        assertTrue(dartLog.toString(), dartLog.get(0).contains("\"sessionId\":\"s1\"") && dartLog.get(0).contains("\"hostCallbackHandle\":7"));
        assertEquals("null", call("scheduledWake.cancel {\"sessionId\":\"s1\",\"sessionGeneration\":1}"));
    }

    @Test
    public void supervisorAlarmOfTheScheduledTokenRequestsRecovery() {
        storedSession();
        new TrailRelayBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Pops the service start the boot made, so the null check below sees only the alarm
        // receiver's starts.
        nextServiceStart();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Unwraps the alarm's PendingIntent to the intent it will deliver.
        Intent alarm = Shadows.shadowOf(Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.velsatix.trail_relay.action.SUPERVISOR_ALARM", alarm.getAction());
        // With alarm_token replaced by stale, the receiver ignores the alarm; only the intent as
        // scheduled asks for RECONCILE_SESSION.
        new TrailRelaySupervisorAlarmReceiver().onReceive(app, new Intent(alarm).putExtra("alarm_token", "stale"));
        assertNull(nextServiceStart());
        new TrailRelaySupervisorAlarmReceiver().onReceive(app, alarm);
        assertEquals("com.velsatix.trail_relay.action.RECONCILE_SESSION", nextServiceStart().getAction());
    }

    @Test
    public void supervisorWorkerRequestsRecoveryOfAStoredSession() {
        // With nothing stored, the worker still succeeds but starts no service.
        assertEquals(ListenableWorker.Result.success(), runWorker(TrailRelaySupervisorWorker.class, Data.EMPTY));
        assertNull(nextServiceStart());
        storedSession();
        assertEquals(ListenableWorker.Result.success(), runWorker(TrailRelaySupervisorWorker.class, Data.EMPTY));
        assertEquals(TrailRelayForegroundService.class.getName(), nextServiceStart().getComponent().getClassName());
    }

    @Test
    public void stationaryProbeWorkerStartsADueProbeAndClearsAStaleOne() throws Exception {
        storedSession();
        assertEquals("null", call("stationaryProbe.arm {\"sessionId\":\"s1\",\"sessionGeneration\":1,\"dueAtMs\":1000,\"probeDurationMs\":30000}"));
        assertEquals("1000", call("stationaryProbe.getDueAt {\"sessionId\":\"s1\",\"sessionGeneration\":1}"));
        // The probe worker reads session_id and generation, not the camelCase keys of the
        // scheduled wake.
        Data input = new Data.Builder().putString("session_id", "s1").putLong("generation", 1L).build();
        assertEquals(ListenableWorker.Result.success(), runWorker(TrailRelayStationaryProbeWorker.class, input));
        Intent probe = nextServiceStart();
        assertEquals("com.velsatix.trail_relay.action.STATIONARY_PROBE", probe.getAction());
        // Running a due probe records when it actually ran, so lastActualAtMs becomes non-null.
        assertNotNull(new StationaryProbeStore(app).load().lastActualAtMs);
        Data stale = new Data.Builder().putString("session_id", "s1").putLong("generation", 2L).build();
        // The probe state and the input both name generation 2 while the stored session is
        // generation 1, so the worker starts nothing and clears the stored probe.
        new StationaryProbeStore(app).save(new StationaryProbeState("s1", 2L, 1000L, 30000L, 0L, null));
        assertEquals(ListenableWorker.Result.success(), runWorker(TrailRelayStationaryProbeWorker.class, stale));
        assertNull(nextServiceStart());
        assertNull(new StationaryProbeStore(app).load());
    }

    @Test
    public void activityTransitionsOfTheMonitoredGenerationAreRecordedSentAndAcked() throws Exception {
        assertEquals("error invalid_argument: sessionGeneration must be a positive integer", call("startActivityMonitoring {}"));
        // Generation 1 is made active, so the broadcast below, tagged with generation 1, belongs
        // to the monitored session.
        assertEquals("null", call("setActiveGeneration {\"generation\":1}"));
        assertEquals("null", call("startActivityMonitoring {\"sessionGeneration\":1}"));
        StartApp.call(dart, "com.velsatix.trail_relay/activity_events events");
        ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(
                new ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 1L)));
        Intent broadcast = new Intent().putExtra("com.velsatix.trail_relay.SESSION_GENERATION", 1L);
        // The result is written under the Play services extra in its safe-parcel form, which the
        // receiver reads back.
        SafeParcelableSerializer.serializeToIntentExtra(result, broadcast, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        int seen = dart.log.size();
        StartApp.settle(dart, seen, () -> new TrailRelayActivityTransitionReceiver().onReceive(app, broadcast));
        String event = dart.log.get(seen);
        assertTrue(event, event.contains("\"activity\":\"walking\"") && event.contains("\"sessionGeneration\":1"));
        // The number 17 is the length of "observationId":" so the substring starts at the id's
        // first character; the next quote ends the id.
        String id = event.substring(event.indexOf("\"observationId\":\"") + 17);
        id = id.substring(0, id.indexOf('"'));
        assertEquals("true", call("ackActivityObservation {\"observationId\":\"" + id + "\",\"generation\":1}"));
        // Acknowledging the same id again returns false, so each observation is acked once.
        assertEquals("false", call("ackActivityObservation {\"observationId\":\"" + id + "\",\"generation\":1}"));
        assertEquals("null", call("stopActivityMonitoring"));
    }

    @Test
    public void breaksShiftCardAndAttentionPostTheirNotifications() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("null", call("startTracking {\"sessionId\":\"s1\",\"kind\":\"shift\",\"startedAtMs\":1700000000000}"));
        assertEquals("null", call("shiftCard.addPosition {\"latitude\":-1.28,\"longitude\":36.82,\"accuracy\":5}"));
        assertEquals("null", call("trackingAttention.show"));
        // The test reads the attention notification as id 8827 and the shift card as id 8826.
        assertNotNull(Shadows.shadowOf(notifications).getNotification(8827));
        assertEquals("null", call("trackingAttention.clear"));
        assertNull(Shadows.shadowOf(notifications).getNotification(8827));
        assertEquals("null", call("breakStart"));
        // Starting a break leaves no running service, and the recovery snapshot reports the
        // session paused.
        assertNull(StartApp.service());
        assertTrue(call("getRecoverySnapshot").contains("\"paused\":true"));
        assertEquals("null", call("shiftCard.showBreak"));
        assertEquals(app.getString(R.string.trail_relay_card_on_break),
                Shadows.shadowOf(notifications).getNotification(8826).extras.getString("android.title"));
        assertEquals("null", call("breakEnd"));
        assertTrue(call("getRecoverySnapshot").contains("\"paused\":false"));
    }

    @Test
    public void diagnosticsAndSpeechSettings() throws Exception {
        String diagnostics = call("getNativeDiagnostics");
        assertTrue(diagnostics, diagnostics.contains("\"fineLocation\":\"granted\""));
        // Speech starts disabled, not ready and not initializing, the three fields of
        // TtsController.config.
        assertEquals("{\"enabled\":false,\"ready\":false,\"initializing\":false}", call("diagnostics.getTtsConfig"));
        assertTrue(call("diagnostics.setTtsConfig {\"enabled\":true}").contains("\"enabled\":true"));
        // A single space fails the 1 to 160 character check, so blank text does not count as a
        // message.
        assertEquals("error invalid_argument: message must contain 1 to 160 characters", call("diagnostics.speak {\"message\":\" \"}"));
        assertEquals("{\"enabled\":false,\"ready\":false,\"initializing\":false}", call("diagnostics.setTtsConfig {\"enabled\":false}"));
        assertEquals("false", call("diagnostics.openBatteryOptimizationSettings"));
    }
}
