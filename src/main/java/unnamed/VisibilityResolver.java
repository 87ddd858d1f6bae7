package unnamed;

import android.view.View;

/** Reads how a view shows; a visible view with no opacity counts as invisible. */
public final class VisibilityResolver {
    public static Visibility resolve(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return Visibility.INVISIBLE;
        }
        switch (view.getVisibility()) {
            case View.VISIBLE:
                return Visibility.VISIBLE;
            case View.INVISIBLE:
                return Visibility.INVISIBLE;
            case View.GONE:
                return Visibility.GONE;
            default:
                throw new IllegalArgumentException("Unknown visibility " + view.getVisibility());
        }
    }
}
