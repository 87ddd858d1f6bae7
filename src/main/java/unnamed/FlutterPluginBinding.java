/*
 * Holds what a plugin receives from the engine: the application context, and the messenger that
 * FlutterEngineBinding sets to its holder's platform end.
 */
package unnamed;

import android.content.Context;

public final class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
