/*
 * Registers a message handler under the channel name that decodes each message as a method call
 * and drives a StreamHandler through listen and cancel. An AtomicReference holds the current sink,
 * and each sink checks that it is still current before it sends, so events from a replaced or
 * cancelled stream are dropped. Listen and cancel are answered with success or error envelopes,
 * and any other method gets a null reply.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/*
 * A named event channel: "listen" from Dart hands the stream handler a sink whose events go back as
 * success envelopes, "cancel" ends it. Messages use SupervisorMethodCodec's JSON form.
 */
public final class EventChannelHelper {
    public final BinaryMessenger messenger;
    public final String name;
    public final CallCodec codec = SupervisorMethodCodec.KIND_5;

    public EventChannelHelper(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    // The host keeps no shared event channel, so this answers null as an engine with none set does.
    public static EventChannelHelper getInstance() {
        return null;
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public void setStreamHandler(StreamHandler handler) {
        // Passing null unregisters the channel from the messenger without calling onCancel on the
        // earlier handler.
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // A new reference is made for each registration, so every setStreamHandler call starts
        // with no active sink.
        AtomicReference<EventSink> activeSink = new AtomicReference<>();
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                // A second listen with no cancel in between first cancels the old stream with null
                // arguments, so the handler sees onCancel before the new onListen.
                EventSink previous = activeSink.getAndSet(null);
                if (previous != null) {
                    handler.onCancel(null);
                }
                EventSink sink = new EventSink() {
                    @Override
                    public void success(Object event) {
                        // An identity check: a sink that a later listen replaced, or that cancel
                        // cleared, sends nothing.
                        if (activeSink.get() == this) {
                            messenger.send(name, codec.encodeSuccessEnvelope(event), null);
                        }
                    }

                    @Override
                    public void error(String code, String errorMessage, Object details) {
                        if (activeSink.get() == this) {
                            messenger.send(name, codec.encodeEventEnvelope(code, errorMessage, details), null);
                        }
                    }

                    @Override
                    public void endOfStream() {
                        // compareAndSet both checks and clears, so endOfStream sends its null
                        // message at most once and any later success or error from this sink is
                        // dropped.
                        if (activeSink.compareAndSet(this, null)) {
                            messenger.send(name, null, null);
                        }
                    }
                };
                // Set before onListen, so events that the handler emits while inside onListen
                // already go out.
                activeSink.set(sink);
                try {
                    handler.onListen(call.arguments, sink);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    // If onListen throws a RuntimeException, the sink is cleared and the reply is
                    // an error envelope with code "error" and the exception's message.
                    activeSink.set(null);
                    reply.reply(codec.encodeEventEnvelope("error", e.getMessage(), null));
                }
            } else if (call.method.equals("cancel")) {
                // Cancel with no active stream replies with an error and does not call onCancel.
                if (activeSink.getAndSet(null) == null) {
                    reply.reply(codec.encodeEventEnvelope("error", "No active stream to cancel", null));
                    return;
                }
                handler.onCancel(call.arguments);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        });
    }
}
