package unnamed;

import java.util.HashMap;

public final class EventPublisher {
    public final String backendName;
    public final TransportFactory transportFactory;
    public final Encoder encoder;
    public final PayloadTransformer transformer;
    public final TransportContext transport;

    public EventPublisher(TransportContext transport, String backendName, Encoder encoder, PayloadTransformer transformer, TransportFactory transportFactory) {
        this.transport = transport;
        this.backendName = backendName;
        this.encoder = encoder;
        this.transformer = transformer;
        this.transportFactory = transportFactory;
    }

    public final void publish(Event event) {
        LogSink callback = new LogSink(20);
        if (event != null) {
            Scheduler scheduler = this.transportFactory.transformer;
            Priority priority = ((EventPayload) event).priority;
            TransportBuilder builder = TransportContext.builder();
            builder.setBackendName(this.transport.backendName);
            if (priority != null) {
                builder.priority = priority;
                builder.extras = this.transport.extras;
                TransportContext context = builder.build();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.autoMetadata = new HashMap();
                eventBuilder.eventMillis = this.transportFactory.wallClock.now();
                eventBuilder.uptimeMillis = this.transportFactory.monotonicClock.now();
                eventBuilder.transportName = this.backendName;
                eventBuilder.encodedPayload = new EncodedPayload(this.encoder, (byte[]) this.transformer.apply(((EventPayload) event).payload));
                eventBuilder.eventCode = null;
                ExtraData extraData = ((EventPayload) event).extraData;
                if (extraData != null) {
                    eventBuilder.productId = extraData.productId;
                }
                AbstractEvent builtEvent = eventBuilder.build();
                scheduler.executor.execute(new PublishTask(scheduler, context, callback, builtEvent));
                return;
            }
            LogSink.report("Null priority");
            return;
        }
        LogSink.report("Null event");
    }
}
