/*
 * Ties the engine's life to the activity. The engine is built and configured before the platform
 * views channel is served. Lifecycle events reach observers after the activity's own step on the
 * way up and before it on the way down.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/*
 * Hosts the Flutter engine: onCreate adds the engine fragment under the flutter_fragment tag,
 * creates the engine, lets the subclass configure it and serves the engine's platform views
 * channel; onDestroy detaches its plugins. As a
 * LifecycleOwner it reports its own lifecycle, for components such as the camera that bind to one.
 */
public abstract class FlutterHostActivity extends Activity implements LifecycleOwner {
    public EngineFragment flutterFragment;
    public FlutterEngineBinding flutterEngine;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public abstract void configureFlutterEngine(FlutterEngineBinding flutterEngineBinding);

    public final FragmentManager fragmentManager() {
        return getFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager can already hold the fragment under its tag, so
        // it is reused rather than added a second time.
        EngineFragment fragment = (EngineFragment) fragmentManager().findFragmentByTag("flutter_fragment");
        if (fragment == null) {
            fragment = new EngineFragment();
            // commitNow adds the fragment at once, before onCreate goes on to build the engine.
            fragmentManager().beginTransaction().add(android.R.id.content, fragment, "flutter_fragment").commitNow();
        }
        flutterFragment = fragment;
        flutterEngine = new FlutterEngineBinding(this);
        // The subclass configures the engine first, so any plugins it adds are attached before the
        // platform views handler is set.
        configureFlutterEngine(flutterEngine);
        new MethodChannelHelper(flutterEngine.engineHolder, "flutter/platform_views")
                .setMethodCallHandler(new PlatformViewsHandler(this, flutterEngine.registries.viewRegistry));
        // The fragment's delegate is marked attached only after the engine is configured and its
        // channel is being served.
        fragment.delegate.engineAttached = true;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // On the way down the event is sent before the super call, the reverse of onStart and
        // onResume.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Guarded because the field is set only in onCreate.
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
