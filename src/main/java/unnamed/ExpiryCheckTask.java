package unnamed;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** A periodic check chosen by kind: 21 the service's location watchdog, 22 the session expiry check. */
public final class ExpiryCheckTask implements Runnable {
    public final Object owner;
    public final int kind;

    public ExpiryCheckTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 21) {
            ((TrailRelayForegroundService) owner).runLocationWatchdog();
        } else {
            ((SessionExpiryNotifier) owner).checkExpiry();
        }
    }
}
