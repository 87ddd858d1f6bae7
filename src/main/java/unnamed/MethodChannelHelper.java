/*
 * Connects a named channel on a messenger to a call codec. setMethodCallHandler decodes incoming
 * messages into MethodCalls and encodes the handler's answer as the reply. invokeMethod encodes an
 * outgoing call and decodes the reply into the callback. A null handler or callback is passed to
 * the messenger as null instead of a listener.
 */
package unnamed;

import android.util.Log;

// A named method channel on a messenger, its messages in SupervisorMethodCodec's JSON form.
public class MethodChannelHelper {
    public final BinaryMessenger messenger;
    public final String name;
    public final CallCodec codec;

    public MethodChannelHelper(BinaryMessenger messenger, String name) {
        // Without a codec argument, the channel uses SupervisorMethodCodec.KIND_5.
        this(messenger, name, SupervisorMethodCodec.KIND_5);
    }

    public MethodChannelHelper(BinaryMessenger messenger, String name, CallCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new ResultCallback() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String code, String errorMessage, Object details) {
                        reply.reply(codec.encodeEventEnvelope(code, errorMessage, details));
                    }

                    @Override
                    public void notImplemented() {
                        // A null reply means not implemented; invokeMethod on the other side turns
                        // a null reply back into notImplemented.
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // A RuntimeException from decoding the call or from the handler is logged, then
                // answered with an error envelope carrying its message and stack trace.
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorEnvelope(e.getMessage(), Log.getStackTraceString(e)));
            }
        });
    }

    public void invokeMethod(String method, Object arguments, ResultCallback callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : reply -> {
            // A null reply is not given to the codec.
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            Object result;
            try {
                // The codec raises EnvelopeException for an error envelope. Its code, message and
                // details go to error, and success is called only for a decoded result.
                result = codec.decodeEnvelope(reply);
            } catch (EnvelopeException e) {
                callback.error(e.code, e.getMessage(), e.details);
                return;
            }
            callback.success(result);
        });
    }
}
