/*
 * Completes its boot runner with the INACTIVE outcome when run. BootReconciliationRunner.complete
 * returns early once the runner has finished, so a run after the runner has finished has no
 * effect.
 */
package unnamed;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** Ends the service's boot reconciliation once its runner is done. */
public final class BootCompletionHandler implements Runnable {
    public final int kind;
    public final BootReconciliationRunner runner;
    public final TrailRelayForegroundService service;

    public BootCompletionHandler(int kind, BootReconciliationRunner runner, TrailRelayForegroundService service) {
        this.kind = kind;
        this.runner = runner;
        this.service = service;
    }

    @Override
    public void run() {
        runner.complete(BootOutcome.INACTIVE);
    }
}
