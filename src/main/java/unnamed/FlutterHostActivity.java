package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

/*
 * Hosts the Flutter engine: onCreate adds the engine fragment under the flutter_fragment tag,
 * creates the engine and lets the subclass configure it; onDestroy detaches its plugins.
 */
public abstract class FlutterHostActivity extends Activity {
    public EngineFragment flutterFragment;
    public FlutterEngineBinding flutterEngine;

    public abstract void configureFlutterEngine(FlutterEngineBinding flutterEngineBinding);

    public final FragmentManager fragmentManager() {
        return getFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineFragment fragment = (EngineFragment) fragmentManager().findFragmentByTag("flutter_fragment");
        if (fragment == null) {
            fragment = new EngineFragment();
            fragmentManager().beginTransaction().add(android.R.id.content, fragment, "flutter_fragment").commitNow();
        }
        flutterFragment = fragment;
        flutterEngine = new FlutterEngineBinding(this);
        configureFlutterEngine(flutterEngine);
        fragment.delegate.engineAttached = true;
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
