/*
 * Gets the engine's plugin binding once when it is added and once when the engine is destroyed.
 */
package unnamed;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
