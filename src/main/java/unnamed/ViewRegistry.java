package unnamed;

import java.util.HashMap;

// Platform view factories by view type.
public final class ViewRegistry {
    public final Object factories = new HashMap();
}
