package unnamed;

import android.content.Context;
import android.util.Log;

import com.velsatix.trail_relay.TrailRelayScheduledWakeWorker;

import io.flutter.view.FlutterCallbackInformation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrailRelayHeadlessWakeTask implements Runnable {
    public final Ref cancelToken;
    public final CountDownLatch readyLatch;
    public final TrailRelayScheduledWakeWorker worker;
    public final Long handle;
    public final CallbackRegistry prefs;
    public final CompletionFlag launchResult;
    public final Ref engineRef;
    public final Ref channelRef;
    public final String wakeId;
    public final long scheduledAtMs;
    public final String payload;
    public final String payloadSuffix;
    public final long triggerMs;
    public final long windowMs;
    public final long deadlineMs;
    public final Ref dispatcherRef;

    public TrailRelayHeadlessWakeTask(Ref cancelToken, CountDownLatch readyLatch, TrailRelayScheduledWakeWorker worker, Long handle, CallbackRegistry prefs, CompletionFlag launchResult, Ref engineRef, Ref channelRef, String wakeId, long scheduledAtMs, String payload, String payloadSuffix, long triggerMs, long windowMs, long deadlineMs, Ref dispatcherRef) {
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
        AtomicBoolean cancel = (AtomicBoolean) this.cancelToken.value;
        try {
            if (cancel.get()) {
                readyLatch.countDown();
                return;
            }
            EngineLoader flutterLoader = (EngineLoader) EngineSupport.instance().loader;
            Context context = worker.getApplicationContext();
            flutterLoader.startLoading(context);
            flutterLoader.awaitLoaded(context, null);
            FlutterCallbackInformation callbackInfo =
                    FlutterCallbackInformation.lookupCallbackInformation(handle);
            if (callbackInfo == null) {
                prefs.prefs.edit().clear().apply();
                launchResult.value = true;
                readyLatch.countDown();
                return;
            }
            if (cancel.get()) {
                readyLatch.countDown();
                return;
            }
            FlutterEngineBinding engine = new FlutterEngineBinding(context);
            FlutterEngineHolder holder = engine.engineHolder;
            engineRef.value = engine;
            ConfigureEngineHelper.configure(engine);
            MethodChannelHelper channel =
                    new MethodChannelHelper(holder, "com.velsatix.trail_relay/scheduled_wake");
            channelRef.value = channel;
            channel.setMethodCallHandler(new ScheduledWakeCallHandler(wakeId, scheduledAtMs, payload, payloadSuffix, triggerMs, windowMs, deadlineMs, dispatcherRef, readyLatch));
            holder.runCallback(new EngineSupport(
                    context.getAssets(),
                    (String) flutterLoader.appInfo.assetsPath,
                    callbackInfo,
                    18));
        } catch (final Throwable throwable) {
            Log.e("TrailRelayScheduledWake",
                    "scheduled-wake worker failed to launch headless engine",
                    throwable);
            launchResult.value = true;
            readyLatch.countDown();
        }
    }
}
