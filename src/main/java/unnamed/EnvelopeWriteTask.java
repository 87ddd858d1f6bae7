/*
 * Writes a destination's JSON envelope through the credential store, then delivers a Unit result
 * on the given route.
 */
package unnamed;

import com.velsatix.trail_relay.security.TrailRelaySecureCredentialStore;

import kotlin.Unit;

/** Encrypts and stores a destination's credential envelope on the store's worker. */
public final class EnvelopeWriteTask implements Producer {
    public final String envelopeJson;
    public final TrailRelaySecureCredentialStore store;
    public final String destinationId;
    public final SecretResultRoute route;
    public final int kind;

    public EnvelopeWriteTask(String envelopeJson, TrailRelaySecureCredentialStore store, String destinationId, SecretResultRoute route, int kind) {
        this.envelopeJson = envelopeJson;
        this.store = store;
        this.destinationId = destinationId;
        this.route = route;
        this.kind = kind;
    }

    @Override
    public Object execute() throws Exception {
        // The write comes first, so the route hears of success only after store.write returns; if
        // the write throws, execute throws and deliver is skipped.
        store.write(destinationId, envelopeJson);
        store.deliver(route, Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
