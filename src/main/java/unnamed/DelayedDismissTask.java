package unnamed;

import android.app.Activity;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/**
 * A posted ending chosen by kind: 4 closes an alert activity, 13 answers a printer connect, 19
 * fails a boot reconciliation that ran out of time, 20 ends the service's reconciliation as
 * failed, 21 removes the session expiry overlay.
 */
public final class DelayedDismissTask implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedDismissTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((Activity) owner).finish();
                return;
            case 13:
                ((ResultCallback) owner).success(null);
                return;
            case 19:
                ((BootReconciliationRunner) owner).complete(BootOutcome.FAILED);
                return;
            case 20:
                ((TrailRelayForegroundService) owner).finishBootReconciliation(false, true);
                return;
            default:
                ((SessionExpiryNotifier) owner).dismissOverlay();
        }
    }
}
