/*
 * Stand-in for the Flutter engine's renderer (io.flutter.embedding.engine.renderer.e): it holds
 * the engine's native interface, a, to which pointer data is dispatched.
 */
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

public class e {
    public final FlutterJNI a;

    public e(FlutterJNI a) {
        this.a = a;
    }
}
