/*
 * Bundles one engine's messenger holder, view registry and attached plugins. Every plugin gets the
 * same binding, built from the application context and the holder, both when it attaches and when
 * it detaches.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// The engine handed to configureFlutterEngine: its messenger holder, registries and plugins.
public final class FlutterEngineBinding {
    public final FlutterEngineHolder engineHolder = new FlutterEngineHolder();
    public final Registries registries = new Registries();
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public final FlutterPluginBinding pluginBinding;

    public FlutterEngineBinding(Context context) {
        this.pluginBinding = new FlutterPluginBinding(context.getApplicationContext(), engineHolder);
    }

    // Attaches the plugin to this engine once per plugin class.
    public void addPlugin(FlutterPlugin plugin) {
        // Plugins are compared by exact class, so a second instance of a class that is already
        // attached is dropped without an onAttachedToEngine call.
        for (FlutterPlugin added : plugins) {
            if (added.getClass() == plugin.getClass()) {
                return;
            }
        }
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
    }

    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        // Clearing the list lets plugins attach again after destroy, because addPlugin then finds
        // no match.
        plugins.clear();
    }

    public static final class Registries {
        public final ViewRegistry viewRegistry = new ViewRegistry();
    }
}
