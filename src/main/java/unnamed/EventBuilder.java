/*
 * Collects an event's fields one at a time and builds an AbstractEvent from them.
 */
package unnamed;

import java.util.Map;

/** Builds a stored event; the transport name, payload and metadata are required. */
public final class EventBuilder {
    public String transportName;
    /**
     * Boxed, so an unset code stays null instead of zero.
     */
    public Integer eventCode;
    public EncodedPayload encodedPayload;
    /**
     * Both times stay zero unless set, because a primitive has no unset state.
     */
    public long eventMillis;
    public long uptimeMillis;
    public Map autoMetadata;
    public Integer productId;

    public AbstractEvent build() {
        // Checks the three required fields together and passes one message to LogSink.report if
        // any of them is null.
        if (transportName == null || encodedPayload == null || autoMetadata == null) {
            LogSink.report("Missing required properties: transportName, encodedPayload or autoMetadata");
        }
        return new AbstractEvent(transportName, eventCode, encodedPayload, eventMillis, uptimeMillis, autoMetadata, productId);
    }
}
