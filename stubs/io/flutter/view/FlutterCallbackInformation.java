/*
 * Stand-in for the Flutter engine's io.flutter.view.FlutterCallbackInformation. The engine looks a
 * Dart callback up by the handle Dart registered; with no Dart runtime here, the Dart-side
 * stand-in registers a callback's name together with the code that plays its part, which is
 * handed the engine's Dart-side messenger when a headless engine runs the callback.
 */
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class FlutterCallbackInformation {
    private static final Map<Long, FlutterCallbackInformation> CALLBACKS = new ConcurrentHashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;
    /** What the Dart callback does once started, given the Dart end of its engine's messenger. */
    public final Consumer<Object> entry;

    private FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath, Consumer<Object> entry) {
        this.callbackName = callbackName;
        this.callbackClassName = callbackClassName;
        this.callbackLibraryPath = callbackLibraryPath;
        this.entry = entry;
    }

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return CALLBACKS.get(handle);
    }

    /** Registers a callback under its handle, as Dart's PluginUtilities.getCallbackHandle does. */
    public static void register(long handle, String callbackName, Consumer<Object> entry) {
        CALLBACKS.put(handle, new FlutterCallbackInformation(callbackName, "", "main.dart", entry));
    }
}
