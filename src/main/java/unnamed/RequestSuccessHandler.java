package unnamed;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** A rearmed (0) or newly applied (1) continuous request is registered: acquisition is active. */
public final class RequestSuccessHandler implements ValueTransform {
    public final TrailRelayForegroundService service;
    public final int kind;

    public RequestSuccessHandler(TrailRelayForegroundService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        TrailRelay.acquisitionActive = true;
        return null;
    }
}
