package unnamed;

import android.content.Context;

/** Creates the live OCR preview view for a platform view id and registers it under that id. */
public final class LivePreviewHandler implements PlatformViewFactory {
    @Override
    public PreviewHolder create(Context context, int viewId, Object arguments) {
        PreviewHolder holder = new PreviewHolder(context);
        PreviewRegistry.previews.put(viewId, holder);
        return holder;
    }
}
