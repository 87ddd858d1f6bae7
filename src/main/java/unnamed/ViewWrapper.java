package unnamed;

import android.media.MediaCodecInfo;
import android.view.View;

import java.util.LinkedHashMap;

public abstract class ViewWrapper {
    public Object value;

    public ViewWrapper(MediaCodecInfo mediaCodecInfo, String mimeType) {
        try {
            mediaCodecInfo.getClass();
            mimeType.getClass();
            try {
                MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
                capabilitiesForType.getClass();
                this.value = capabilitiesForType;
            } catch (RuntimeException e) {
                throw new CodecException("Unable to get CodecCapabilities for mime: " + mimeType, e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public boolean isVisibilityUnchanged() {
        VisibilityState visibilityState = (VisibilityState) this.value;
        View view = visibilityState.fragment.view;
        Visibility visibility = null;
        if (view != null) {
            Visibility.Companion.getClass();
            visibility = VisibilityResolver.resolve(view);
        }
        Visibility expected = visibilityState.expected;
        if (visibility != expected) {
            if (visibility == Visibility.VISIBLE || expected == Visibility.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public abstract void bindArgs(BindingArgs bindingArgs);

    public abstract String getKey();

    public ViewWrapper() {
        this.value = new LinkedHashMap();
    }

    public ViewWrapper(VisibilityState visibilityState) {
        visibilityState.getClass();
        this.value = visibilityState;
    }

    public ViewWrapper(int i) {}

    // Rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
