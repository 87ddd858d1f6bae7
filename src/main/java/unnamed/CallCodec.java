package unnamed;

import java.nio.ByteBuffer;

// Encodes method calls and their reply envelopes for a channel.
public interface CallCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer byteBuffer);

    ByteBuffer encodeSuccessEnvelope(Object obj);

    ByteBuffer encodeErrorEnvelope(String str, String str2);

    ByteBuffer encodeEventEnvelope(String str, String str2, Object obj);

    Object decodeEnvelope(ByteBuffer byteBuffer);
}
