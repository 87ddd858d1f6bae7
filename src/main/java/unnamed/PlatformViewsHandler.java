/*
 * Serves only the create method and answers notImplemented for any other. It looks up the factory
 * for viewType in the registry's factories map, builds the view for the given id and params, and
 * adds it over the activity's content.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The engine's flutter/platform_views channel: create {id, viewType, params} makes the view with
 * the factory registered for its type and shows it in the activity.
 */
public final class PlatformViewsHandler implements MethodCallHandler {
    public final Activity activity;
    public final ViewRegistry viewRegistry;

    public PlatformViewsHandler(Activity activity, ViewRegistry viewRegistry) {
        this.activity = activity;
        this.viewRegistry = viewRegistry;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        if (!call.method.equals("create")) {
            result.notImplemented();
            return;
        }
        Number id = (Number) call.argument("id");
        String viewType = (String) call.argument("viewType");
        PlatformViewFactory factory = viewRegistry.factories.get(viewType);
        // A missing id and an unregistered type give the same error, which names the type, and no
        // view is added.
        if (id == null || factory == null) {
            result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
            return;
        }
        View view = factory.create(activity, id.intValue(), call.argument("params"));
        // Each view fills the whole content area and is added on top of what the activity already
        // shows; nothing in this handler removes it.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        result.success(null);
    }
}
