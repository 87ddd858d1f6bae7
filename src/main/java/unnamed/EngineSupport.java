package unnamed;

import android.content.res.AssetManager;

import io.flutter.view.FlutterCallbackInformation;

/**
 * The Flutter runtime of the process: instance() holds its loader. An instance built from a
 * callback names the Dart callback that a headless engine runs, with the assets it loads from.
 */
public final class EngineSupport {
    private static EngineSupport instance;

    public final EngineLoader loader;
    public final AssetManager assets;
    public final String assetsPath;
    public final FlutterCallbackInformation information;
    public final int kind;

    private EngineSupport() {
        loader = new EngineLoader();
        assets = null;
        assetsPath = null;
        information = null;
        kind = 0;
    }

    public EngineSupport(AssetManager assets, String assetsPath, FlutterCallbackInformation information, int kind) {
        this.loader = null;
        this.assets = assets;
        this.assetsPath = assetsPath;
        this.information = information;
        this.kind = kind;
    }

    public static synchronized EngineSupport instance() {
        if (instance == null) {
            instance = new EngineSupport();
        }
        return instance;
    }
}
