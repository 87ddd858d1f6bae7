package unnamed;

import android.os.Handler;

import com.velsatix.trail_relay.TrailRelayPlugin;

public final class TakeoverCallback implements ClaimCallback {
    public final TrailRelayPlugin plugin;
    public final Object token;
    public final CancelCallback cancelRef;
    public final TakeoverRequest claim;
    public final ResultCallback result;
    public final Quiescer quiescer;
    public final Handler handler;
    public final CancelCallback stateRef;

    public TakeoverCallback(ResultCallback result, TakeoverRequest claim, Quiescer quiescer, CancelCallback cancelRef, CancelCallback stateRef, Handler handler, TrailRelayPlugin plugin, Object token) {
        this.plugin = plugin;
        this.token = token;
        this.cancelRef = cancelRef;
        this.claim = claim;
        this.result = result;
        this.quiescer = quiescer;
        this.handler = handler;
        this.stateRef = stateRef;
    }

    @Override
    public final void onQuiesced() {
        Object token = this.token;
        TrailRelayPlugin plugin = this.plugin;
        boolean active = plugin.isActiveToken(token);
        CancelCallback cancelRef = this.cancelRef;
        if (!active) {
            ((CancelHandle) cancelRef.cancel).cancel();
            return;
        }
        if (!TrailRelayPlugin.finishTakeover(this.quiescer, this.handler, this.stateRef, plugin, cancelRef)) {
            return;
        }
        TrailRelay.INSTANCE.clearPendingStart(this.claim.sessionId);
        this.result.error("takeover_failed", "boot runtime did not implement quiesce", null);
    }

    @Override
    public final void onQuiesceError(String code, String message, Object details) {
        Object token = this.token;
        TrailRelayPlugin plugin = this.plugin;
        boolean active = plugin.isActiveToken(token);
        CancelCallback cancelRef = this.cancelRef;
        if (!active) {
            ((CancelHandle) cancelRef.cancel).cancel();
            return;
        }
        if (!TrailRelayPlugin.finishTakeover(this.quiescer, this.handler, this.stateRef, plugin, cancelRef)) {
            return;
        }
        TrailRelay.INSTANCE.clearPendingStart(this.claim.sessionId);
        String errorMessage = message == null ? "boot quiesce failed" : message;
        this.result.error("takeover_failed", errorMessage, null);
    }

    @Override
    public final void onClaimed(Object value) {
        if (!this.plugin.isActiveToken(this.token)) {
            ((CancelHandle) this.cancelRef.cancel).cancel();
            TrailRelayPlugin.releaseBootHandoff(this.plugin, this.claim);
            return;
        }
        if (!TrailRelayPlugin.finishTakeover(this.quiescer, this.handler, this.stateRef, this.plugin, this.cancelRef)) {
            TrailRelayPlugin.releaseBootHandoff(this.plugin, this.claim);
            return;
        }
        TrailRelay relay = TrailRelay.INSTANCE;
        TakeoverRequest claim = this.claim;
        // Leaving this block early means the boot session could not be claimed
        claimed:
        {
            synchronized (relay) {
                ActiveSession session = TrailRelay.activeSession;
                if (session == null) {
                    break claimed;
                }
                TakeoverRequest pending = TrailRelay.pendingStart;
                if (pending == null) {
                    break claimed;
                }
                if (!pending.equals(claim) || !session.source.equals("boot") || !Checks.areEqual(session.startedMs, claim.startedMs) || TrailRelay.stoppingSession != null || TrailRelay.pendingSession != null) {
                    break claimed;
                }
                String claimToken = claim.token;
                long now = System.currentTimeMillis();
                TrailRelay.activeSession = new ActiveSession("", now, claimToken);
                TrailRelay.pendingStart = null;
            }
            TrailRelay.wakeAlarm.disarm();
            DbHandle dbHandle;
            synchronized (relay) {
                dbHandle = TrailRelay.dbHandle;
                TrailRelay.dbHandle = null;
            }
            if (dbHandle != null) {
                dbHandle.close();
            }
            ObservationSink observationSink;
            synchronized (relay) {
                observationSink = TrailRelay.observationSink;
                TrailRelay.observationSink = null;
            }
            if (observationSink != null) {
                observationSink.flush();
            }
            this.result.success(Boolean.TRUE);
            return;
        }
        relay.clearPendingStart(this.claim.sessionId);
        TrailRelayPlugin.releaseBootHandoff(this.plugin, this.claim);
        this.result.error("takeover_failed", "Unable to claim runtime ownership after quiesce", null);
    }
}
