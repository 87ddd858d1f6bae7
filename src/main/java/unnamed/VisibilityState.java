package unnamed;

import android.view.View;

/** A fragment's view and the visibility it is expected to reach. */
public final class VisibilityState {
    public final FragmentView fragment;
    public final Visibility expected;

    public VisibilityState(FragmentView fragment, Visibility expected) {
        this.fragment = fragment;
        this.expected = expected;
    }

    /** The fragment's view, when it has one. */
    public static final class FragmentView {
        public View view;
    }
}
