/*
 * Converts strings to and from UTF-8 bytes held in ByteBuffers.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// UTF-8 text to and from message buffers.
public final class TextBuffers {
    public static ByteBuffer encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        // flip sets the limit to the byte count and the position to 0, so readers see the whole
        // text.
        buffer.flip();
        return buffer;
    }

    public static String decode(ByteBuffer buffer) {
        // The duplicate shares content but has its own position, so decoding leaves the caller's
        // buffer unmoved.
        ByteBuffer view = buffer.duplicate();
        byte[] bytes = new byte[view.remaining()];
        view.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
