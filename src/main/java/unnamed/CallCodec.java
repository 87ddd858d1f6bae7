package unnamed;

import java.nio.ByteBuffer;

// Encodes method calls and their reply envelopes for a channel.
public interface CallCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer byteBuffer);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String message, String stackTrace);

    ByteBuffer encodeEventEnvelope(String code, String message, Object details);

    Object decodeEnvelope(ByteBuffer byteBuffer);
}
