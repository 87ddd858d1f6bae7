/*
 * Answers method calls from a headless Dart callback that runs for one scheduled wake. The
 * constructor fixes the wake's fields, and "getWake" returns them as a map. "complete" stores the
 * call's arguments in the shared outcome Ref and then counts down the latch, so a thread waiting
 * on done can read outcome once it is released. Any other method gets notImplemented.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Serves "com.velsatix.trail_relay/scheduled_wake" for the headless Dart callback: "getWake" gives
 * the wake it runs for, "complete" hands back its outcome map and releases the waiting worker.
 */
public final class ScheduledWakeCallHandler implements MethodCallHandler {
    public final String sessionId;
    public final long generation;
    public final String sessionKind;
    public final String deviceClass;
    public final long dueAtMs;
    public final long lastSuccessAtMs;
    public final long hostCallbackHandle;
    /**
     * Shared with the waiting side, which reads value after done is released; within this handler
     * only "complete" writes it.
     */
    public final Ref outcome;
    public final CountDownLatch done;

    public ScheduledWakeCallHandler(String sessionId, long generation, String sessionKind, String deviceClass, long dueAtMs, long lastSuccessAtMs, long hostCallbackHandle, Ref outcome, CountDownLatch done) {
        this.sessionId = sessionId;
        this.generation = generation;
        this.sessionKind = sessionKind;
        this.deviceClass = deviceClass;
        this.dueAtMs = dueAtMs;
        this.lastSuccessAtMs = lastSuccessAtMs;
        this.hostCallbackHandle = hostCallbackHandle;
        this.outcome = outcome;
        this.done = done;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        switch (call.method) {
            case "getWake":
                result.success(MapUtil.mapOf(
                        new JsonField("sessionId", sessionId),
                        new JsonField("sessionGeneration", generation),
                        new JsonField("sessionKind", sessionKind),
                        new JsonField("deviceClass", deviceClass),
                        new JsonField("dueAtMs", dueAtMs),
                        new JsonField("lastSuccessAtMs", lastSuccessAtMs),
                        new JsonField("hostCallbackHandle", hostCallbackHandle)));
                return;
            case "complete":
                // The outcome is stored and the caller answered before the count-down, so the
                // released thread sees the outcome already set.
                outcome.value = call.arguments;
                result.success(null);
                done.countDown();
                return;
            default:
                result.notImplemented();
        }
    }
}
