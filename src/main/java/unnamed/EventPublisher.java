package unnamed;

import java.util.HashMap;

public final class EventPublisher {
    public final String backendName;
    public final TransportFactory clock;
    public final Encoder encoder;
    public final PayloadTransformer transformer;
    public final TransportContext transport;

    public EventPublisher(TransportContext transportContext, String str, Encoder encoder, PayloadTransformer payloadTransformer, TransportFactory transportFactory) {
        this.transport = transportContext;
        this.backendName = str;
        this.encoder = encoder;
        this.transformer = payloadTransformer;
        this.clock = transportFactory;
    }

    public final void publish(Event event) {
        int i = 20;
        LogSink callback = new LogSink(i);
        if (event != null) {
            TransportFactory clockPair = this.clock;
            Scheduler scheduler = clockPair.transformer;
            Priority priority = ((EventPayload) event).priority;
            TransportBuilder builder = TransportContext.builder();
            builder.setBackendName(this.transport.backendName);
            if (priority != null) {
                builder.priority = priority;
                builder.extras = this.transport.extras;
                TransportContext context = builder.build();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.autoMetadata = new HashMap();
                Clock wallClock = clockPair.wallClock;
                eventBuilder.eventMillis = wallClock.now();
                eventBuilder.uptimeMillis = clockPair.monotonicClock.now();
                eventBuilder.transportName = this.backendName;
                eventBuilder.encodedPayload = new EncodedPayload(this.encoder, (byte[]) this.transformer.apply(((EventPayload) event).payload));
                eventBuilder.eventCode = null;
                ExtraData extraData = ((EventPayload) event).extraData;
                if (extraData != null) {
                    eventBuilder.productId = extraData.productId;
                }
                AbstractEvent event2 = eventBuilder.build();
                scheduler.executor.execute(new PublishTask(scheduler, context, callback, event2));
                return;
            }
            LogSink.report("Null priority");
            return;
        }
        LogSink.report("Null event");
    }
}
