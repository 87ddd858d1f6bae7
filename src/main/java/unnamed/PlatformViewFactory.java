package unnamed;

import android.content.Context;
import android.view.View;

/** Makes the native view of a platform view type for a view id. */
public interface PlatformViewFactory {
    View create(Context context, int viewId, Object arguments);
}
