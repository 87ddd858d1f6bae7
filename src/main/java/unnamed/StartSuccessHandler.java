package unnamed;

import com.velsatix.trail_relay.TrailRelayForegroundService;

/** The first request of a start is registered: the start with this token is answered. */
public final class StartSuccessHandler implements ValueTransform {
    public final long token;
    public final TrailRelayForegroundService service;

    public StartSuccessHandler(long token, TrailRelayForegroundService service) {
        this.token = token;
        this.service = service;
    }

    @Override
    public Object apply(Object value) {
        TrailRelay.confirmAcquisition(token);
        return null;
    }
}
