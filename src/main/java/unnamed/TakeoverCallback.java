package unnamed;

import android.os.Handler;

import com.velsatix.trail_relay.TrailRelayPlugin;

public final class TakeoverCallback implements ClaimCallback {
    public final TrailRelayPlugin plugin;
    public final Object token;
    public final Ref cancelRef;
    public final BootLease claim;
    public final ResultCallback result;
    public final CompletionFlag quiescer;
    public final Handler handler;
    public final Ref stateRef;

    public TakeoverCallback(ResultCallback result, BootLease claim, CompletionFlag quiescer, Ref cancelRef, Ref stateRef, Handler handler, TrailRelayPlugin plugin, Object token) {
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
        if (!this.plugin.isActiveToken(this.token)) {
            ((Cancellable) this.cancelRef.value).cancel();
            return;
        }
        if (!TrailRelayPlugin.finishTakeover(this.quiescer, this.handler, this.stateRef, this.plugin, this.cancelRef)) {
            return;
        }
        TrailRelay.releaseLease(this.claim.id);
        this.result.error("takeover_failed", "boot runtime did not implement quiesce", null);
    }

    @Override
    public final void onQuiesceError(String code, String message, Object details) {
        if (!this.plugin.isActiveToken(this.token)) {
            ((Cancellable) this.cancelRef.value).cancel();
            return;
        }
        if (!TrailRelayPlugin.finishTakeover(this.quiescer, this.handler, this.stateRef, this.plugin, this.cancelRef)) {
            return;
        }
        TrailRelay.releaseLease(this.claim.id);
        String errorMessage = message == null ? "boot quiesce failed" : message;
        this.result.error("takeover_failed", errorMessage, null);
    }

    @Override
    public final void onClaimed(Object value) {
        if (!this.plugin.isActiveToken(this.token)) {
            ((Cancellable) this.cancelRef.value).cancel();
            TrailRelayPlugin.releaseBootHandoff(this.plugin, this.claim);
            return;
        }
        if (!TrailRelayPlugin.finishTakeover(this.quiescer, this.handler, this.stateRef, this.plugin, this.cancelRef)) {
            TrailRelayPlugin.releaseBootHandoff(this.plugin, this.claim);
            return;
        }
        TrailRelay relay = TrailRelay.INSTANCE;
        // Leaving this block early means the boot session could not be claimed
        claimed:
        {
            synchronized (relay) {
                OwnerToken session = TrailRelay.owner;
                if (session == null) {
                    break claimed;
                }
                BootLease pending = TrailRelay.pendingLease;
                if (pending == null) {
                    break claimed;
                }
                if (!pending.equals(claim) || !session.kind.equals("boot") || !Checks.areEqual(session.owner, claim.bootOwner) || TrailRelay.stoppingOwner != null || TrailRelay.pendingTransfer != null) {
                    break claimed;
                }
                String claimToken = claim.requesterId;
                long now = System.currentTimeMillis();
                TrailRelay.owner = new OwnerToken("ui", now, claimToken);
                TrailRelay.pendingLease = null;
            }
            TrailRelay.generationGate.disarm();
            PendingAction detachAction;
            synchronized (relay) {
                detachAction = TrailRelay.detachAction;
                TrailRelay.detachAction = null;
            }
            if (detachAction != null) {
                detachAction.invoke();
            }
            PendingAction pendingAction;
            synchronized (relay) {
                pendingAction = TrailRelay.pendingActionOwner;
                TrailRelay.pendingActionOwner = null;
            }
            if (pendingAction != null) {
                pendingAction.invoke();
            }
            this.result.success(Boolean.TRUE);
            return;
        }
        TrailRelay.releaseLease(this.claim.id);
        TrailRelayPlugin.releaseBootHandoff(this.plugin, this.claim);
        this.result.error("takeover_failed", "Unable to claim runtime ownership after quiesce", null);
    }
}
