package unnamed;

import java.util.HashMap;
import java.util.Map;

// Platform view factories by view type.
public final class ViewRegistry {
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();
}
