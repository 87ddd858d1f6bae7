package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The instances the camera channels name, by id. */
public final class InstanceRegistry {
    public final Map<Long, Object> instances = new HashMap<>();

    public void register(long identifier, Object instance) {
        instances.put(identifier, instance);
    }
}
