package unnamed;

import android.content.Context;
import android.util.Log;

import com.velsatix.trail_relay.TrailRelayScheduledWakeWorker;

import io.flutter.view.FlutterCallbackInformation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrailRelayHeadlessWakeTask implements Runnable {
    public final RemoveRequestFactory cancelToken;
    public final CountDownLatch readyLatch;
    public final TrailRelayScheduledWakeWorker worker;
    public final Long handle;
    public final ScheduledWakePreferences prefs;
    public final tl2 launchResult;
    public final wl2 engineRef;
    public final wl2 channelRef;
    public final String wakeId;
    public final long scheduledAtMs;
    public final String payload;
    public final String payloadSuffix;
    public final long triggerMs;
    public final long windowMs;
    public final long deadlineMs;
    public final wl2 dispatcherRef;

    public TrailRelayHeadlessWakeTask(RemoveRequestFactory cancelToken, CountDownLatch readyLatch, TrailRelayScheduledWakeWorker worker, Long handle, ScheduledWakePreferences prefs, tl2 launchResult, wl2 engineRef, wl2 channelRef, String wakeId, long scheduledAtMs, String payload, String payloadSuffix, long triggerMs, long windowMs, long deadlineMs, wl2 dispatcherRef) {
        this.cancelToken = cancelToken;
        this.readyLatch = readyLatch;
        this.worker = worker;
        this.handle = handle;
        this.prefs = prefs;
        this.launchResult = launchResult;
        this.engineRef = engineRef;
        this.channelRef = channelRef;
        this.wakeId = wakeId;
        this.scheduledAtMs = scheduledAtMs;
        this.payload = payload;
        this.payloadSuffix = payloadSuffix;
        this.triggerMs = triggerMs;
        this.windowMs = windowMs;
        this.deadlineMs = deadlineMs;
        this.dispatcherRef = dispatcherRef;
    }

    @Override
    public final void run() {
        AtomicBoolean cancel = (AtomicBoolean) this.cancelToken.cancelled;
        CountDownLatch readyLatch = this.readyLatch;
        gr1 worker = this.worker;
        Long handle = this.handle;
        ScheduledWakePreferences prefs = this.prefs;
        tl2 launchResult = this.launchResult;
        wl2 engineRef = this.engineRef;
        wl2 channelRef = this.channelRef;
        String wakeId = this.wakeId;
        long scheduledAtMs = this.scheduledAtMs;
        String payload = this.payload;
        String payloadSuffix = this.payloadSuffix;
        long triggerMs = this.triggerMs;
        long windowMs = this.windowMs;
        long deadlineMs = this.deadlineMs;
        wl2 dispatcherRef = this.dispatcherRef;
        try {
            if (cancel.get()) {
                readyLatch.countDown();
                return;
            }
            yz0 flutterLoader = (yz0) me.A().q;
            Context context = worker.p;
            flutterLoader.e(context);
            flutterLoader.a(context, null);
            FlutterCallbackInformation callbackInfo =
                    FlutterCallbackInformation.lookupCallbackInformation(handle);
            if (callbackInfo == null) {
                prefs.sharedPreferences.edit().clear().apply();
                launchResult.p = true;
                readyLatch.countDown();
                return;
            }
            if (cancel.get()) {
                readyLatch.countDown();
                return;
            }
            ey0 engine = new ey0(context);
            ie0 holder = engine.c_2;
            engineRef.p = engine;
            EnginePluginRegistrant.attach(engine);
            k12 channel =
                    new k12((d71) holder.u, "com.velsatix.trail_relay/scheduled_wake");
            channelRef.p = channel;
            channel.b(new ScheduledWakeCallHandler(wakeId, scheduledAtMs, payload, payloadSuffix, triggerMs, windowMs, deadlineMs, dispatcherRef, readyLatch));
            holder.b(new me(
                    context.getAssets(),
                    (String) flutterLoader.e.r,
                    callbackInfo,
                    18));
        } catch (final Throwable throwable) {
            Log.e("TrailRelayScheduledWake",
                    "scheduled-wake worker failed to launch headless engine",
                    throwable);
            launchResult.p = true;
            readyLatch.countDown();
        }
    }
}
