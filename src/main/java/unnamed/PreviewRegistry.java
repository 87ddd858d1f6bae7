package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The live preview views that exist, by platform view id. */
public final class PreviewRegistry {
    public static final ConcurrentHashMap previews = new ConcurrentHashMap();

    private PreviewRegistry() {
    }
}
