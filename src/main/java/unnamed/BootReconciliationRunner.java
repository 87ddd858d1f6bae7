package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velsatix.trail_relay.TrailRelayForegroundService;

import java.util.UUID;

/**
 * One boot reconciliation: the headless engine that runs the Dart boot callback, the boot channel
 * it answers on ("complete" with an "outcome"), and the claim it holds on the runtime while it runs.
 */
public final class BootReconciliationRunner implements MethodCallHandler {
    public final TrailRelayForegroundService service;
    public final Context context;
    public final boolean preserveGate;
    public final CallbackRegistry registry;
    public final SessionStore sessionSource;
    public final String claimToken = UUID.randomUUID().toString();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FlutterEngineBinding engine;
    public MethodChannelHelper channel;
    public boolean finished;

    public BootReconciliationRunner(TrailRelayForegroundService service, boolean preserveGate) {
        this.service = service;
        this.context = service;
        this.preserveGate = preserveGate;
        this.registry = new CallbackRegistry(service, 1);
        this.sessionSource = new SessionStore(service);
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        if (!call.method.equals("complete")) {
            result.notImplemented();
            return;
        }
        result.success(null);
        complete("failed".equals(call.argument("outcome")) ? BootOutcome.FAILED : BootOutcome.INACTIVE);
    }

    /** Ends the run and lets the service decide whether tracking goes on. */
    public void complete(BootOutcome outcome) {
        if (finished) {
            return;
        }
        finish();
        service.finishBootReconciliation(false, outcome == BootOutcome.FAILED);
    }

    /** Releases the engine, the boot channel and the runner's claim on the runtime. */
    public void finish() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        synchronized (TrailRelay.INSTANCE) {
            OwnerToken owner = TrailRelay.owner;
            if (owner != null && owner.kind.equals("boot") && claimToken.equals(owner.owner)) {
                TrailRelay.owner = null;
            }
            if (TrailRelay.bootChannel == channel) {
                TrailRelay.bootChannel = null;
            }
        }
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        if (engine != null) {
            engine.destroy();
        }
    }
}
