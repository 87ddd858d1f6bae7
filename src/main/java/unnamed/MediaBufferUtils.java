package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class MediaBufferUtils {
    public static final byte[] copyBufferBytes(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        ((Buffer) byteBuffer).position(bufferInfo.offset);
        ((Buffer) byteBuffer).limit(bufferInfo.offset + bufferInfo.size);
        byte[] bytes = new byte[bufferInfo.size];
        byteBuffer.get(bytes);
        return bytes;
    }
}
