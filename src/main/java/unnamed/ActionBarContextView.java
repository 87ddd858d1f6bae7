package unnamed;

import android.content.Context;

/**
 * The action mode bar: visibilityAnimation is its running show or hide animation; show shows the
 * bar as an animation starts, applyVisibility gives it its final visibility when one ends.
 */
public class ActionBarContextView extends androidx.appcompat.widget.ActionBarContextView {
    public Object visibilityAnimation;

    public ActionBarContextView(Context context) {
        super(context);
    }

    public static void show(ActionBarContextView view) {
        view.setVisibility(VISIBLE);
    }

    public static void applyVisibility(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
