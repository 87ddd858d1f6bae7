/*
 * Process-wide cache of wire schemas keyed by message class. getSchema returns a cached schema, or
 * builds one from the class's layout and publishes it with putIfAbsent. Concurrent callers asking
 * for the same class therefore all get one shared instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaRegistry {
    public static final MessageSchemaRegistry INSTANCE = new MessageSchemaRegistry();

    public final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final SchemaSource schemaFactory = new SchemaSource(3);

    public final WireSchema getSchema(Class cls) {
        if (cls != null) {
            WireSchema cached = (WireSchema) cache.get(cls);
            if (cached != null) {
                return cached;
            }
            SchemaSource source = this.schemaFactory;
            source.getClass();
            UnknownFieldHandler unknownFields = SchemaDefaults.UNKNOWN_FIELDS;
            MessageLayout layout = ((MessageInfoLookup) source.lookup).infoFor(cls);
            WireSchema created;
            // Flag bit 2 selects the message-set wire format.
            if ((layout.flags & 2) != 2) {
                // The extension handler is null when syntax() returns 2 and ExtensionHandlers.LITE
                // otherwise.
                ExtensionHandler extensions = layout.syntax() - 1 != 1 ? ExtensionHandlers.LITE : null;
                created = ReflectiveSchema.create(layout, unknownFields, extensions);
            } else {
                created = new MessageSetWireSchema(unknownFields, layout.defaultInstance);
            }
            // If another thread cached a schema first, that one is returned and the schema built
            // here is dropped.
            WireSchema existing = (WireSchema) cache.putIfAbsent(cls, created);
            return existing != null ?
                    existing :
                    created;
        }
        // A null class is reported and null is returned instead of throwing.
        LogSink.reportNull("messageType");
        return null;
    }
}
