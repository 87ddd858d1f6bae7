package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated lite messages: each answers dynamicMethod for the method number (1 is
 * isInitialized, 3 its message info, 4 a new instance, 5 a builder, 6 its default instance) and
 * registers its default instance by class.
 */
public abstract class GeneratedMessage {
    public static final Map<Class<?>, GeneratedMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method, GeneratedMessage argument);

    public static void registerDefaultInstance(Class<?> type, GeneratedMessage instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    public static void registerDefault(Class<?> type, GeneratedMessage instance) {
        registerDefaultInstance(type, instance);
    }
}
