package unnamed;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Hands the plugin's channel calls to it while the attach that registered the handler is active. */
public final class PipelineCaptureHandler implements MethodCallHandler {
    public final int kind;
    public final TrailRelayPlugin plugin;
    public final Object token;

    public PipelineCaptureHandler(int kind, TrailRelayPlugin plugin, Object token) {
        this.kind = kind;
        this.plugin = plugin;
        this.token = token;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        if (plugin.isActiveToken(token)) {
            plugin.onMethodCall(call, result);
        }
    }
}
