package unnamed;

import android.content.Context;

/** Loads the Flutter runtime once per process; its app info names where the Dart assets are. */
public final class EngineLoader {
    public final AppInfo appInfo = new AppInfo();
    private boolean loaded;

    public synchronized void startLoading(Context context) {
        loaded = true;
    }

    /** Waits until loading has finished; loading is synchronous here. */
    public synchronized void awaitLoaded(Context context, String[] args) {
        if (!loaded) {
            startLoading(context);
        }
    }

    public static final class AppInfo {
        public final String assetsPath = "flutter_assets";
    }
}
