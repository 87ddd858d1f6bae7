package unnamed;

import android.app.Fragment;

// The fragment that shows the Flutter view; its delegate records whether an engine is attached.
public final class EngineFragment extends Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        public boolean engineAttached;
    }
}
