/*
 * Stand-in for the Flutter engine's native interface, io.flutter.embedding.engine.FlutterJNI. On a
 * device it hands pointer data packets to the engine's renderer; with no engine here, it keeps
 * each packet's bytes in the order dispatched.
 */
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FlutterJNI {
    public final List<byte[]> pointerPackets = new ArrayList<>();

    public void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
        byte[] packet = new byte[position];
        buffer.duplicate().position(0).get(packet);
        pointerPackets.add(packet);
    }
}
