/*
 * Holds one event exactly as it is stored for sending: a transport name, an optional boxed event
 * code and product id, the encoded payload, two millisecond timestamps and a raw metadata map.
 * Every field is final and set once by the constructor.
 */
package unnamed;

import java.util.Map;

/** An event as it is stored for sending. */
public final class AbstractEvent {
    public final String transportName;
    public final Integer eventCode;
    public final EncodedPayload encodedPayload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map autoMetadata;
    public final Integer productId;

    public AbstractEvent(String transportName, Integer eventCode, EncodedPayload encodedPayload, long eventMillis, long uptimeMillis, Map autoMetadata, Integer productId) {
        this.transportName = transportName;
        this.eventCode = eventCode;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
        this.productId = productId;
    }
}
