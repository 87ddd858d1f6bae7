package unnamed;

import android.util.Log;

import com.velsatix.trail_relay.TrailRelayPlugin;

/** Registers the app's plugins with the engine, as Flutter's generated registrant does. */
public final class ConfigureEngineHelper {
    private ConfigureEngineHelper() {
    }

    public static void configure(FlutterEngineBinding binding) {
        try {
            binding.addPlugin(new TrailRelayPlugin());
        } catch (Exception e) {
            Log.e("GeneratedPluginRegistrant", "Error registering plugin trail_relay, com.velsatix.trail_relay.TrailRelayPlugin", e);
        }
    }
}
