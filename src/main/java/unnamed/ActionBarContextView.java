package unnamed;

import android.content.Context;

/**
 * The action mode bar: u is its running show or hide animation; a shows the bar as an animation
 * starts, b gives it its final visibility when one ends.
 */
public class ActionBarContextView extends androidx.appcompat.widget.ActionBarContextView {
    public Object u;

    public ActionBarContextView(Context context) {
        super(context);
    }

    public static void a(ActionBarContextView view) {
        view.setVisibility(VISIBLE);
    }

    public static void b(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
