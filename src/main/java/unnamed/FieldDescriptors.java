package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Builds the field descriptors that encoders register: each maps an annotation type to its property. */
public final class FieldDescriptors {
    private FieldDescriptors() {}

    public static Map describe(Class type, Object property) {
        Map properties = new HashMap();
        properties.put(type, property);
        return properties;
    }

    public static Map register(Map properties) {
        return Collections.unmodifiableMap(properties);
    }
}
