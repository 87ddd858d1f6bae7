package unnamed;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** Ends the service's boot reconciliation as failed: tracking needs the user. */
public final class BootFailureHandler implements Runnable {
    public final TrailRelayForegroundService service;
    public final int kind;

    public BootFailureHandler(TrailRelayForegroundService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.finishBootReconciliation(false, true);
    }
}
